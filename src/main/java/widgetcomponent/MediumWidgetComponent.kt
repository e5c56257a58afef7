package widgetcomponent

import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.MediumWidgetConfigureActivity

/**
 * The graph's side for the medium widget's configure screen; MediumWidgetConfigureActivityInjectionBase
 * casts the graph to it.
 */
interface MediumWidgetComponent {
    fun inject(activity: MediumWidgetConfigureActivity)
}
