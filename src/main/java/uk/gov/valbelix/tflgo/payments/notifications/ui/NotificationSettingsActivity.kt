/*
 * Hosts the notification settings screen: it builds a Compose view from
 * NotificationSettingsViewModel data and sends user actions back to the view model. In onCreate,
 * LiveData observers copy view model values into Compose state holders, and then SetupView renders
 * them together with the uiState flow. Permission requests use PermissionHelper on API 33 and
 * above, or a direct check below it. A refusal shows a dialog that can open system settings
 * through settingsLauncher, which checks the permission again when it returns. Both grant and
 * denial end in setMajorDisruptionsEnabled, which logs the current permissionGranted flag.
 */
package uk.gov.valbelix.tflgo.payments.notifications.ui

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import app.alerts.AlertDialogs
import analytics.NotificationPermissionEvent
import app.core.HelpLinkOpener
import app.core.PermissionHelper
import app.notifications.line.CreateEditWelraLioFragment
import app.navigation.AttrIds
import app.navigation.Navigator
import app.navigation.ResourceIds
import notifications.NotificationsView
import theme.AppTheme
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel

class NotificationSettingsActivity :
    NotificationSettingsActivityBase(),
    CreateEditWelraLioFragment.CreateEditNotificationListener {

    /**
     * Compose state, so NotificationsView recomposes when the MajorDisruptions observer changes
     * it.
     */
    private var switchEnabled = mutableStateOf(false)

    private var alertsEnabled: Boolean = false
    private var reminderEnabled = mutableStateOf(false)
    /**
     * This is a plain field, not observable. Several paths overwrite it, and whatever it holds
     * when setMajorDisruptionsEnabled runs goes into the analytics event.
     */
    private var permissionGranted = false

    private val viewModel: NotificationSettingsViewModel by viewModels()

    private var toggleState = mutableStateOf(false)
    private var itemCount = mutableIntStateOf(0)

    /**
     * The flag is set first so the event logged in setMajorDisruptionsEnabled reports the grant.
     */
    private fun onPermissionGranted() {
        permissionGranted = true
        createMajorDisruptionsChannel()
        viewModel.onNotificationPermissionGranted()
        viewModel.updatePermissionState(2)
        setMajorDisruptionsEnabled(true)
    }

    private fun onPermissionDenied() {
        permissionGranted = false
        viewModel.updatePermissionState(2)
        setMajorDisruptionsEnabled(false)
    }

    private fun requestNotificationPermission() {
        // Runtime notification permission exists only from API 33. Below that, the code can only
        // check the current state and send the user to settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestPermissionsFromActivity(
                this,
                PermissionHelper.notificationPermissions,
                permissionDenied = { showPermissionDialog() },
                permissionRationalDenied = { showPermissionDialog() },
            ) {
                onPermissionGranted()
            }
        } else {
            if (viewModel.isNotificationPermissionGranted(this)) {
                onPermissionGranted()
            } else {
                showPermissionDialog()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.majorDisruptionsState().observe(this) {
            // Other state types are ignored, so the toggle and switch keep their previous values.
            if (it is NotificationSettingsViewModel.SettingsState.MajorDisruptions) {
                toggleState.value = it.isChecked()
                switchEnabled.value = it.isSwitchEnabled()
            }
        }

        viewModel.garleRio().observe(this) {
            // The list size decides whether the line button opens the list or the create fragment.
            itemCount.value = it.size
        }

        // This is an initial value only. SetupView reads the permission again on each composition.
        permissionGranted = viewModel.isNotificationPermissionGranted(this)

        viewModel.alertsEnabled().observe(this) {
            alertsEnabled = it
        }

        viewModel.reminderEnabled().observe(this) {
            reminderEnabled.value = it
        }
    }

    /**
     * Choosing deny records the denial. Choosing accept opens system settings, and
     * settingsLauncher handles the return.
     */
    private fun showPermissionDialog() {
        AlertDialogs.showSettingsDialog(
            this,
            deniedClick = { _, _ ->
                onPermissionDenied()
            },
            acceptedClick = { _, _ ->
                Navigator.openNotificationSettingsIntent(this, settingsLauncher)
            },
        )
    }

    private fun setMajorDisruptionsEnabled(isMajorDisruptionsEnabled: Boolean) {
        viewModel.setMajorDisruptionsEnabled(isMajorDisruptionsEnabled)
        analyticsUtil.log(
            NotificationPermissionEvent(
                permissionGranted,
            ),
        )
    }

    /**
     * Runs when the create/edit fragment closes, so itemCount includes any newly added line.
     */
    override fun onDismissed() {
        viewModel.refreshGarleRio()
    }

    @Composable
    private fun SetupView() {
        viewModel.loadSettings()

        val uiState by viewModel.uiState().collectAsState()

        // Reading this on each recomposition lets the view show a permission changed outside the
        // app.
        permissionGranted = viewModel.isNotificationPermissionGranted(this)

        val contactLinkTitle = stringResource(ResourceIds.contactLinkTitle)

        NotificationsView(
            permissionGranted = permissionGranted,
            alertsAllowed = viewModel.alertCount() > 1,
            showReminder = uiState.showReminder(),
            showAlerts = uiState.showAlerts(),
            showError = !viewModel.isLoadSuccessful(),
            alertError = viewModel.hasAlertError(),
            toggleState = toggleState,
            switchEnabled = switchEnabled.value,
            reminderError = !viewModel.isReminderAvailable(),
            reminderEnabled = reminderEnabled.value,
            itemCount = itemCount,
            pressBack = { onBackPressed() },
            pressHome = { finishAffinity() },
            importantMajorChangeActioned = { isChecked ->
                viewModel.setMajorDisruptionsEnabled(isChecked)
            },
            updateMajorChangeAlertSetting = {
                toggleState.value = !toggleState.value
                viewModel.updateMajorChangeAlertSetting(toggleState.value)
            },
            requestPermission = { requestNotificationPermission() },
            openDeviceSettings = { Navigator.openNotificationSettingsIntent(this, settingsLauncher, true) },
            pressHelp = { HelpLinkOpener.openContactLink(this, it, contactLinkTitle) },
        ) {
            // With zero lines it opens the create dialog; with one or more it opens the list
            // screen.
            if (itemCount.value > 0) {
                Navigator.openGarleRio(this)
            } else {
                val newEditYourLines = CreateEditWelraLioFragment.newInstance(this)
                newEditYourLines.show(supportFragmentManager.beginTransaction().remove(newEditYourLines), null)
            }
        }
    }

    /**
     * The launcher is registered as a property initializer, during construction, before the
     * activity starts, as registerForActivityResult requires. The result code is ignored, and only
     * the live permission state decides the outcome.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (viewModel.isNotificationPermissionGranted(this)) {
            onPermissionGranted()
        } else {
            onPermissionDenied()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the back animations to the finish just triggered.
        overridePendingTransition(
            AttrIds.backEnterAnim,
            AttrIds.backExitAnim,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered before setContent so the state holders are filled when the view
        // first reads them.
        observeViewModel()

        setContent {
            AppTheme {
                SetupView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is refreshed on every resume, keeping itemCount current after the list screen
        // returns.
        viewModel.refreshGarleRio()
    }
}
