package widgetcomponent

import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.SmallWidgetConfigureActivity

/**
 * The graph's side for the small widget's configure screen; SmallWidgetConfigureActivityInjectionBase
 * casts the graph to it.
 */
interface SmallWidgetComponent {
    fun inject(activity: SmallWidgetConfigureActivity)
}
