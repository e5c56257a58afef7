package journeycomponent

import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerMapActivity

/**
 * The graph's side for the street map of one journey leg; JourneyPlannerMapActivityInjectionBase casts the graph to it.
 */
interface JourneyPlannerMapComponent {
    fun inject(activity: JourneyPlannerMapActivity)
}
