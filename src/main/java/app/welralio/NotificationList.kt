package app.welralio

/**
 * The stored line notifications, kept as one JSON value in preferences (LINE_NOTIFICATION_LIST).
 */
data class NotificationList(
    val notifications: List<WelraLioData>
)
