package widget

import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus

/**
 * The graph's side for the small line-status widget; its injector joins here with the widget.
 */
interface WidgetRefresher {
    /**
     * Sets the widget's injected fields; SmallLineStatusBase calls it on each broadcast.
     */
    fun injectSmallAppWidgetLineStatus(widget: SmallAppWidgetLineStatus)
}
