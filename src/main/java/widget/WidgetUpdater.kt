package widget

/**
 * The graph's side for the medium line-status widget; its injector joins here with the widget.
 */
interface WidgetUpdater
