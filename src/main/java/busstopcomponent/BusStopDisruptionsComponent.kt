package busstopcomponent

import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopDisruptionsActivity

/**
 * The graph's side for the disruptions at a bus stop; BusStopDisruptionsActivityInjectionBase casts the graph to it.
 */
interface BusStopDisruptionsComponent {
    fun inject(activity: BusStopDisruptionsActivity)
}
