package app.notifications

/**
 * Stored notification switches: line notifications (GarleRio) and major disruptions, with the
 * flag that marks a major-disruptions subscription change still waiting for the server.
 * NotificationSettingsImpl is the implementation.
 */
interface NotificationSettings {
    fun isGarleRioEnabled(): Boolean

    fun setGarleRioEnabled(isEnabled: Boolean)

    fun isMajorDisruptionsEnabled(): Boolean

    fun setMajorDisruptionsEnabled(isEnabled: Boolean)

    fun isMajorDisruptionsUpdating(): Boolean

    fun setMajorDisruptionsUpdating(isUpdating: Boolean)

    /**
     * Line notifications switched on.
     */
    fun isNotificationsEnabled(): Boolean = isGarleRioEnabled()

    fun setEnabled(enabled: Boolean) = setGarleRioEnabled(enabled)

    /**
     * Subscribed to major disruptions.
     */
    fun isSubscribed(): Boolean = isMajorDisruptionsEnabled()

    /**
     * A major-disruptions change is still pending, so its switch is held.
     */
    fun isMuted(): Boolean = isMajorDisruptionsUpdating()

    fun setSyncPending(pending: Boolean) = setMajorDisruptionsUpdating(pending)
}
