package app.notification

/**
 * A kind of push notification the user can subscribe to; id is its messaging topic.
 */
enum class NotificationType(val id: String) {
    MAJOR_DISRUPTIONS("major-disruptions")
}
