/*
 * Supplies notification trigger attempt numbers for existing and new users, plus the notifications
 * on/off flag. Attempt numbers come only from the cached remote config and fall back to the
 * companion defaults; the repository is consulted only for the enabled flag.
 */
package app.featureflags

import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

class NotificationAttemptConfig(
    private val featureFlagRepository: FeatureFlagRepository,
    private val remoteConfigManager: RemoteConfigManager,
) {

    fun getExistingUserAttemptOne(): Int =
        remoteConfigManager.getCachedRemoteConfig()?.existingUserNotificationsAttempt1
            ?: EXISTING_USER_TRIGGER_ATTEMPT_1

    fun getExistingUserAttemptTwo(): Int  =
        remoteConfigManager.getCachedRemoteConfig()?.existingUserNotificationsAttempt2
            ?: EXISTING_USER_TRIGGER_ATTEMPT_2


    fun getNewUserAttemptOne(): Int =
        remoteConfigManager.getCachedRemoteConfig()?.newUserNotificationsAttempt1
            ?: NEW_USER_TRIGGER_ATTEMPT_1

    fun getNewUserAttemptTwo(): Int =
        remoteConfigManager.getCachedRemoteConfig()?.newUserNotificationsAttempt2
            ?: NEW_USER_TRIGGER_ATTEMPT_2

    /**
     * A null repository flag leaves notifications on.
     */
    fun isNotificationsEnabled(): Boolean = featureFlagRepository.getNotificationsFlag() ?:  true

    /**
     * These are the fallbacks used when the cached config or its field is null; for example, a new
     * user's second attempt becomes 7.
     */
    companion object {
        private const val EXISTING_USER_TRIGGER_ATTEMPT_1 = 1
        private const val EXISTING_USER_TRIGGER_ATTEMPT_2 = 5
        private const val NEW_USER_TRIGGER_ATTEMPT_1 = 2
        private const val NEW_USER_TRIGGER_ATTEMPT_2 = 7
    }
}
