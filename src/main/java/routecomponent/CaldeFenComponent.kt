package routecomponent

import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.CaldeFenActivity

/**
 * The graph's side for the journey details screen; CaldeFenActivityInjectionBase casts the graph to it.
 */
interface CaldeFenComponent {
    fun inject(activity: CaldeFenActivity)
}
