package widget

import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus

/**
 * The graph's side for the medium line-status widget; its injector joins here with the widget.
 */
interface WidgetUpdater {
    /**
     * Sets the widget's injected fields; MediumLineStatusBase calls it on each broadcast.
     */
    fun injectMediumAppWidgetLineStatus(widget: MediumAppWidgetLineStatus)
}
