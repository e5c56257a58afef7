package widget

/**
 * The graph's side for the small line-status widget; its injector joins here with the widget.
 */
interface WidgetRefresher
