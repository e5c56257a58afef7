package notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * The notification settings screen as NotificationSettingsActivity calls it: the major disruptions
 * alerts and the line notifications (the reminder), shown through the NotificationsView above.
 * The permission counts as denied once it was asked for (alertsAllowed) and not granted; until
 * then the alerts section asks for it. The line notifications section is the card that opens
 * manageLines.
 */
@Composable
fun NotificationsView(
    permissionGranted: Boolean,
    alertsAllowed: Boolean,
    showReminder: Boolean,
    showAlerts: Boolean,
    showError: Boolean,
    alertError: Boolean,
    toggleState: MutableState<Boolean>,
    switchEnabled: Boolean,
    reminderError: Boolean,
    reminderEnabled: Boolean,
    itemCount: MutableState<Int>,
    pressBack: () -> Unit,
    pressHome: () -> Unit,
    importantMajorChangeActioned: (Boolean) -> Unit,
    updateMajorChangeAlertSetting: () -> Unit,
    requestPermission: () -> Unit,
    openDeviceSettings: () -> Unit,
    pressHelp: (String) -> Unit,
    manageLines: () -> Unit,
) {
    val lineNotificationsEnabled = remember(reminderEnabled) { mutableStateOf(reminderEnabled) }
    NotificationsView(
        isPermissionGranted = permissionGranted,
        isPermissionDenied = alertsAllowed && !permissionGranted,
        isMajorDisruptionsEnabled = toggleState.value,
        // The subtitle tells that the last change did not reach the server.
        isMajorDisruptionsSubtitleVisible = alertError,
        shouldRequestPermissions = showAlerts && !permissionGranted && !alertsAllowed,
        isLineStatusVisible = showReminder && !reminderError,
        isGarleRioEnabled = lineNotificationsEnabled,
        isLineStatusSubtitleVisible = false,
        showLineStatusCard = true,
        showInfoCard = showError,
        numberOfGarleRio = itemCount,
        onBackClicked = pressBack,
        onCloseClicked = pressHome,
        onMajorDisruptionsSwitchClicked = { isChecked ->
            // A held switch (a change still on its way) takes no new value. Switching on also
            // records the opt-in; switching off only updates the setting.
            if (switchEnabled) {
                if (isChecked) importantMajorChangeActioned(true) else updateMajorChangeAlertSetting()
            }
        },
        onLineStatusSwitchClicked = { manageLines() },
        onRequestNotificationsPermissions = requestPermission,
        onOSPermissionsButtonClicked = openDeviceSettings,
        onPrivacyNoticeClicked = pressHelp,
        onManageNotificationsClicked = manageLines,
    )
}
