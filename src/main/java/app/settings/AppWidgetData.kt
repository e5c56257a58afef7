package app.settings

/**
 * The line a home-screen widget shows, stored under the widget's own id (see
 * SharedPreferencesStorage.setPreference with APP_WIDGET_LINE_STATUS).
 */
data class AppWidgetData(
    val appWidgetId: Int,
    val lineId: String
)
