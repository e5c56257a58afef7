package cyclingcomponent

import uk.gov.valbelix.tflgo.view.ui.cycling.CyclingMapActivity

/**
 * The graph's side for the cycling journey map; CyclingMapActivityInjectionBase casts the graph to it.
 */
interface CyclingMapComponent {
    fun inject(activity: CyclingMapActivity)
}
