/*
 * Defines 34 constants that carry no value fields, so code that uses them has only name() and
 * ordinal() to go by. A static EnumEntries view of every constant is built once, when the class
 * loads.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PreferenceKey {
    ACCESS_PREFERENCE,
    PREV_ACCESS_PREFERENCE,
    ONBOARDING,
    ADDITIONAL_ONBOARDING_INFO,
    USAGE_DATA,
    LINE_STATUS_READ,
    APP_START_LOG,
    LAST_REVIEW_PROMPT_DATE,
    MAP_BUNDLE_DATA,
    MAP_BUNDLE_FILE_LIST,
    MODE_PREFERENCE,
    ROUTE_PREFERENCE,
    APP_WIDGET_LINE_STATUS,
    STEP_FREE_ANNOUNCEMENT,
    APP_LAUNCH_COUNT,
    IS_NEW_INSTALL,
    NOTIFICATIONS_SHOWN_ANNOUNCEMENTS_COUNT,
    NOTIFICATIONS_MAJOR_DISRUPTIONS_ENABLED,
    NOTIFICATIONS_MAJOR_DISRUPTIONS_UPDATING,
    NOTIFICATIONS_MAJOR_DISRUPTIONS_OPTED_IN,
    FCM_TOKEN_GENERATION_DATE,
    FIREBASE_DEVICE_TOKEN,
    STATUS_SCREEN_LAUNCH_COUNT,
    LINE_NOTIFICATIONS_OPTED_IN,
    LINE_NOTIFICATION_LIST,
    LINE_NOTIFICATIONS_STATUS_ENABLED,
    TIME_MACHINE_DATA,
    SAVE_SEARCH_HISTORY_OPTED_IN,
    SAVE_SEARCH_HISTORY_ALERT_SHOWN_COUNT,
    SAVE_SEARCH_HISTORY_ENABLED,
    SUPERLOOP_ANNOUNCEMENT,
    OFFPEAKFRIDAYS_ANNOUNCEMENT,
    PAY_AND_ID_ANNOUNCEMENT,
    LINE_NOTIFICATIONS_BUTTON_TAPPED;

    /**
     * Holds the constants in declaration order, as values() returns them.
     */
    private static final EnumEntries<PreferenceKey> lookup;

    static {
        // This runs after every constant exists, so lookup is built from all 34 entries.
        PreferenceKey[] values = values();
        // Ordinal and position in this list match, so inserting a constant in the middle shifts
        // the ordinal of every later key.
        lookup = EnumEntriesKt.enumEntries(values);
    }
}
