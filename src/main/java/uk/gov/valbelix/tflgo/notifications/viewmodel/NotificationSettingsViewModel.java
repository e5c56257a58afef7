/*
 * Turns stored launch counters and flags from UserPreferences into yes/no decisions about whether
 * to show the notifications prompt and the GarleRio prompt, and writes those counters and flags
 * back when the screen reports events. Each decision reads the stored values fresh on every call.
 * Neither prompt check compares a counter as a threshold; each needs an exact match, so a prompt
 * fires only on the launch whose count equals a configured value. Major-disruption and
 * global-notification changes are posted as NotificationSettingsState values to a MutableLiveData.
 * Observers see it only through the read-only getState.
 */
package uk.gov.valbelix.tflgo.notifications.viewmodel;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import ci.UserPreferences;

import app.settings.PreferenceKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import xf.GarleRioFeatureStatusUseCase;
import xf.NotificationsFeatureStatusUseCase;

import jg.NotificationSettingsUseCase;

public final class NotificationSettingsViewModel extends ViewModel {

    public static final Companion companion = new Companion(null);
    public static final int MAX_ANNOUNCEMENTS = 8;
    private final UserPreferences sharedPreferences;
    private final NotificationsFeatureStatusUseCase notificationsFeatureStatusUseCase;
    private final GarleRioFeatureStatusUseCase garleRioFeatureStatusUseCase;
    private final NotificationSettingsUseCase notificationsSettingsUseCase;
    /**
     * This is the only handle that can post states; the screen gets the same object through state
     * as plain LiveData, so it can observe but not write.
     */
    private final MutableLiveData<NotificationSettingsState> mutableState;
    private final LiveData<NotificationSettingsState> state;

    public NotificationSettingsViewModel(UserPreferences sharedPreferences, NotificationsFeatureStatusUseCase notificationsFeatureStatusUseCase, GarleRioFeatureStatusUseCase garleRioFeatureStatusUseCase, NotificationSettingsUseCase notificationsSettingsUseCase) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(notificationsFeatureStatusUseCase, "notificationsFeatureStatusUseCase");
        Intrinsics.checkNotNullParameter(garleRioFeatureStatusUseCase, "garleRioFeatureStatusUseCase");
        Intrinsics.checkNotNullParameter(notificationsSettingsUseCase, "notificationsSettingsUseCase");
        this.sharedPreferences = sharedPreferences;
        this.notificationsFeatureStatusUseCase = notificationsFeatureStatusUseCase;
        this.garleRioFeatureStatusUseCase = garleRioFeatureStatusUseCase;
        this.notificationsSettingsUseCase = notificationsSettingsUseCase;
        // No initial value is set, so observers receive nothing until loadMajorDisruptionsState,
        // setMajorDisruptionsEnabled or updateGlobalNotificationsState posts one.
        MutableLiveData<NotificationSettingsState> mutableLiveData = new MutableLiveData<>();
        this.mutableState = mutableLiveData;
        this.state = mutableLiveData;
    }

    private final int getAppLaunchCount() {
        return this.sharedPreferences.getAppLaunchCount();
    }

    private final int getStatusScreenLaunchCount() {
        return this.sharedPreferences.getStatusScreenLaunchCount();
    }

    private final boolean isLineButtonTapped() {
        return this.sharedPreferences.isGarleRioButtonTapped();
    }

    private final boolean isNewInstall() {
        return this.sharedPreferences.isNewInstall();
    }

    public final int getShownAnnouncementsCount() {
        return this.sharedPreferences.getShownAnnouncementsCount();
    }

    public final LiveData<NotificationSettingsState> getState() {
        return this.state;
    }

    public final void loadMajorDisruptionsState() {
        boolean majorDisruptionEnabled = this.notificationsSettingsUseCase.isMajorDisruptionsEnabled();
        // postValue may be called off the main thread; observers get the value on the main thread,
        // and if several posts land before delivery only the last is seen.
        this.mutableState.postValue(new NotificationSettingsState.MajorDisruptionsState(majorDisruptionEnabled));
    }

    public final boolean isSystemNotificationsEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Asks the system on every call rather than caching, so it picks up the app-level
        // notification switch being changed outside the app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public final boolean hasCompletedSetup() {
        return this.sharedPreferences.hasCompletedSetup();
    }

    /**
     * True only on the one status-screen launch whose count equals the configured prompt count:
     * with a count of 3 it is true after the third increment and false on the fourth, even if the
     * button was never tapped; once the tapped flag is saved it stays false.
     */
    public final boolean shouldShowGarleRioPrompt() {
        int statusScreenLaunchCount = getStatusScreenLaunchCount();
        return garleRioFeatureStatusUseCase.isEnabled() && !isLineButtonTapped() && statusScreenLaunchCount == garleRioFeatureStatusUseCase.getPromptLaunchCount();
    }

    // The prompt is shown on specific app launches, which differ for new installs
    public final boolean shouldShowNotificationsPrompt() {
        int appLaunchCount = getAppLaunchCount();
        // Any one of these ends the check: feature off, two or more announcements already shown (a
        // count of 1 still passes), or setup already completed.
        if (!notificationsFeatureStatusUseCase.isEnabled()
                || getShownAnnouncementsCount() >= 2
                || hasCompletedSetup()) {
            return false;
        }
        if (isNewInstall()) {
            // New installs use their own pair of launch counts: if these were 2 and 5, launches 2
            // and 5 return true and every other launch returns false.
            return appLaunchCount == notificationsFeatureStatusUseCase.getNewInstallFirstPromptLaunchCount()
                    || appLaunchCount == notificationsFeatureStatusUseCase.getNewInstallSecondPromptLaunchCount();
        }
        return appLaunchCount == notificationsFeatureStatusUseCase.getFirstPromptLaunchCount()
                || appLaunchCount == notificationsFeatureStatusUseCase.getSecondPromptLaunchCount();
    }

    public final void incrementAppLaunchCount() {
        // Reads the stored count and saves it plus one; the prompt checks compare against this
        // stored value, so each launch has to increment it once for the right launch to match.
        this.sharedPreferences.save(PreferenceKey.APP_LAUNCH_COUNT, getAppLaunchCount() + 1);
    }

    public final void updateGlobalNotificationsState(boolean isGlobalNotificationEnabled) {
        // Only posts the state; nothing is saved, unlike setMajorDisruptionsEnabled.
        this.mutableState.postValue(new NotificationSettingsState.GlobalNotificationsState(isGlobalNotificationEnabled));
    }

    public final void setGarleRioButtonTapped() {
        // Once this flag is true, shouldShowGarleRioPrompt returns false; nothing here sets it
        // back.
        this.sharedPreferences.save(PreferenceKey.LINE_NOTIFICATIONS_BUTTON_TAPPED, Boolean.TRUE);
    }

    public final void setMajorDisruptionsOptedIn() {
        // Stores only the opted-in flag; it neither changes the major-disruptions setting nor
        // posts a state.
        this.sharedPreferences.save(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_OPTED_IN, Boolean.TRUE);
    }

    public final void setMajorDisruptionsEnabled(boolean enabled) {
        // The setting is saved through the use case before the state is posted, and the posted
        // value is the argument itself, not a re-read of the saved one.
        this.notificationsSettingsUseCase.setMajorDisruptionsEnabled(enabled);
        this.mutableState.postValue(new NotificationSettingsState.MajorDisruptionsState(enabled));
    }

    public final void setNewInstall(boolean newInstall) {
        // Chooses which pair of launch counts shouldShowNotificationsPrompt compares against.
        this.sharedPreferences.save(PreferenceKey.IS_NEW_INSTALL, newInstall);
    }

    public final void addShownAnnouncements(int numberOfAnnouncements) {
        // Adds to the running total: a stored 1 plus 2 saves 3, which is at least 2 and so stops
        // the notifications prompt; a negative argument lowers the total.
        int newTotal = getShownAnnouncementsCount() + numberOfAnnouncements;
        this.sharedPreferences.save(PreferenceKey.NOTIFICATIONS_SHOWN_ANNOUNCEMENTS_COUNT, newTotal);
    }

    public final void incrementStatusScreenLaunchCount() {
        this.sharedPreferences.save(PreferenceKey.STATUS_SCREEN_LAUNCH_COUNT, getStatusScreenLaunchCount() + 1);
    }

    /**
     * The private constructor means only the nested classes can extend this type, so an observer
     * tells the two states apart with instanceof.
     */
    public abstract static class NotificationSettingsState {
        private NotificationSettingsState() {
        }

        public static final class MajorDisruptionsState extends NotificationSettingsState {
            private final boolean majorDisruptionsEnabled;

            public MajorDisruptionsState(boolean majorDisruptionsEnabled) {
                super(null);
                this.majorDisruptionsEnabled = majorDisruptionsEnabled;
            }

            public final boolean getMajorDisruptionsEnabled() {
                return this.majorDisruptionsEnabled;
            }

            @Override // java.lang.Object
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                // Two states are equal when their flags match, and hashCode returns 1 or 0 from
                // the same flag, so the two stay consistent.
                return (other instanceof MajorDisruptionsState) && this.majorDisruptionsEnabled == ((MajorDisruptionsState) other).majorDisruptionsEnabled;
            }

            @Override // java.lang.Object
            public int hashCode() {
                return this.majorDisruptionsEnabled ? 1 : 0;
            }

            @Override // java.lang.Object
            public String toString() {
                return "MajorDisruptions(isMajorDisruptionsEnabled=" + this.majorDisruptionsEnabled + ")";
            }
        }

        public static final class GlobalNotificationsState extends NotificationSettingsState {
            private final boolean globalNotificationsEnabled;

            public GlobalNotificationsState(boolean globalNotificationsEnabled) {
                super(null);
                this.globalNotificationsEnabled = globalNotificationsEnabled;
            }

            public final boolean getGlobalNotificationsEnabled() {
                return this.globalNotificationsEnabled;
            }

            @Override // java.lang.Object
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return (other instanceof GlobalNotificationsState) && this.globalNotificationsEnabled == ((GlobalNotificationsState) other).globalNotificationsEnabled;
            }

            @Override // java.lang.Object
            public int hashCode() {
                return this.globalNotificationsEnabled ? 1 : 0;
            }

            @Override // java.lang.Object
            public String toString() {
                return "GlobalNotifications(isGlobalNotificationsEnabled=" + this.globalNotificationsEnabled + ")";
            }
        }

        /**
         * Forwards to the private constructor; the nested subclasses reach it by calling
         * super(null).
         */
        public /* synthetic */ NotificationSettingsState(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Holds no members; the one shared instance is the companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
