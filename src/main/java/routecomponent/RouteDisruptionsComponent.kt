package routecomponent

import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.RouteDisruptionsActivity

/**
 * The graph's side for the disruptions on a journey's routes; RouteDisruptionsActivityInjectionBase casts the graph to it.
 */
interface RouteDisruptionsComponent {
    fun inject(activity: RouteDisruptionsActivity)
}
