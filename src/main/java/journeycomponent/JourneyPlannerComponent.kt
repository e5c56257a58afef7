package journeycomponent

import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerActivity

/**
 * The graph's side for the journey planner screen; JourneyPlannerActivityInjectionBase casts the graph to it.
 */
interface JourneyPlannerComponent {
    fun inject(activity: JourneyPlannerActivity)
}
