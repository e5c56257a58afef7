package busstopcomponent

import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopActivity

/**
 * The graph's side for the bus stop screen; BusStopActivityInjectionBase casts the graph to it.
 */
interface BusStopComponent {
    fun inject(activity: BusStopActivity)
}
