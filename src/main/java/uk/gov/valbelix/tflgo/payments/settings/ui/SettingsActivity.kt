/*
 * Runs the settings screen. Three LiveData streams from SettingsViewModel are copied into saveable
 * Compose state, and that state goes to SettingsView along with its callbacks. onCreate sets the
 * content and then calls refreshSettings, which feeds those streams. The callbacks write changes
 * back through the view model, start or stop analytics, and show confirmation dialogs for the
 * search-history toggle and the clear action. appSettingsLauncher records the location-permission
 * result when the user comes back from system settings.
 */
package uk.gov.valbelix.tflgo.payments.settings.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import app.alerts.AlertDialogs
import analytics.AppSettingsTappedEvent
import analytics.LocationPermissionResult
import analytics.UsageDataToggledEvent
import theme.AppTheme
import app.navigation.AttrIds
import app.navigation.Navigator
import app.navigation.ResourceIds
import uk.gov.valbelix.tflgo.payments.settings.viewmodel.SettingsViewModel
import settings.ui.SettingsView

class SettingsActivity : SettingsActivityInjectionBase() {

    private val viewModel by viewModels<SettingsViewModel>()

    // Reports whether location access is granted once the user returns from the app settings screen.
    private val appSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // This is true if either permission is granted, so a coarse-only grant still reports
            // true.
            val permission =
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

            analyticsUtil.track(LocationPermissionResult(permission))
        }

    @Composable
    private fun SetupView() {
        // These values survive configuration changes and stay false until the view model emits a
        // matching update.
        val arePermissionEnabled = rememberSaveable { mutableStateOf(false) }
        val isSaveSearchHistoryEnabled = rememberSaveable { mutableStateOf(false) }
        val isSearchHistoryEmpty = rememberSaveable { mutableStateOf(false) }

        // Only a Content update changes this flag. A null value before the first emission, or any
        // other subtype, keeps the saved value. The copy runs again on every recomposition.
        viewModel.usageDataState.observeAsState().value.also {
            if (it is SettingsViewModel.SettingsUpdate.Content) {
                arePermissionEnabled.value = it.usageDataEnabled
            }
        }

        viewModel.searchContentState.observeAsState().value.also {
            if (it is SettingsViewModel.SettingsUpdate.SearchContent) {
                isSaveSearchHistoryEnabled.value = it.saveSearchHistoryEnabled
            }
        }

        viewModel.emptyHistoryState.observeAsState().value.also {
            if (it is SettingsViewModel.SettingsUpdate.EmptyHistory) {
                isSearchHistoryEmpty.value = it.isSearchHistoryEmpty
            }
        }

        SettingsView(arePermissionEnabled.value, isSaveSearchHistoryEnabled.value,
            isSearchHistoryEmpty.value, {
                // This goes through the overridden onBackPressed so the back transition animation
                // is applied.
                onBackPressed()
            }, {
                finishAffinity()
            }, { isChecked ->
                arePermissionEnabled.value = isChecked
                // Tracking starts before the enable event is sent and stops only after the disable
                // event is sent, so both events are logged while tracking is on.
                viewModel.setUsageDataEnabled(arePermissionEnabled.value)
                if (isChecked) {
                    analyticsUtil.startTracking()
                    analyticsUtil.track(UsageDataToggledEvent(isChecked))
                } else {
                    analyticsUtil.track(UsageDataToggledEvent(isChecked))
                    analyticsUtil.stopTracking()
                }
            }, {
                analyticsUtil.track(AppSettingsTappedEvent())
                Navigator.openAppSettings(this, appSettingsLauncher)
            }, { isChecked ->
                if (viewModel.isSaveSearchHistoryEnabled() || viewModel.isSearchHistoryPresent()) {
                    if (isSaveSearchHistoryEnabled.value) {
                        // Only the positive button turns saving off, persists that, and clears all
                        // history. The empty negative handler leaves the toggle on.
                        AlertDialogs.showDialog(this,
                            getString(ResourceIds.disableSearchHistoryTitle),
                            getString(ResourceIds.disableSearchHistoryMessage),
                            getString(ResourceIds.disableSearchHistoryButton),
                            getString(ResourceIds.cancelButton),
                            { _, _ ->
                                isSaveSearchHistoryEnabled.value = false
                                viewModel.setSearchContentEnabled(isSaveSearchHistoryEnabled.value)
                                viewModel.clearAllHistory()
                            }) { _, _ ->

                            }
                    } else {
                        // If the local flag is already off, the new checked value is applied
                        // directly with no dialog.
                        isSaveSearchHistoryEnabled.value = isChecked
                        viewModel.setSearchContentEnabled(isSaveSearchHistoryEnabled.value)
                    }
                } else {
                    // When saving is off and no history is stored, the empty flag picks which
                    // message the dialog shows. Both dialogs have the same positive action: reset,
                    // enable, and update.
                    if (isSearchHistoryEmpty.value) {
                        AlertDialogs.showDialog(this,
                            getString(ResourceIds.searchHistoryTitle),
                            getString(ResourceIds.searchHistoryEmptyMessage),
                            getString(ResourceIds.enableSearchHistoryButton),
                            getString(ResourceIds.cancelButton),
                            { _, _ ->
                                viewModel.resetSearchHistory()
                                isSaveSearchHistoryEnabled.value = true
                                viewModel.setSearchContentEnabled(isSaveSearchHistoryEnabled.value)
                                viewModel.updateSaveSearchHistory(true)
                            }) { _, _ ->

                            }
                        // This runs as soon as showDialog returns, whichever button is later
                        // chosen. It runs again inside the positive action.
                        viewModel.resetSearchHistory()
                    } else {
                        // The negative button here shows the disable label, but its handler does
                        // nothing.
                        AlertDialogs.showDialog(this,
                            getString(ResourceIds.searchHistoryTitle),
                            getString(ResourceIds.searchHistoryMessage),
                            getString(ResourceIds.enableSearchHistoryButton),
                            getString(ResourceIds.disableSearchHistoryButton),
                            { _, _ ->
                                viewModel.resetSearchHistory()
                                isSaveSearchHistoryEnabled.value = true
                                viewModel.setSearchContentEnabled(isSaveSearchHistoryEnabled.value)
                                viewModel.updateSaveSearchHistory(true)
                            }) { _, _ ->

                            }
                        viewModel.resetSearchHistory()
                    }
                }
            }) {
            // History is marked empty after clearing. A later toggle with saving off then shows
            // the empty-history message instead of the general one.
            viewModel.clearAllHistory()
            viewModel.markHistoryEmpty()
            AlertDialogs.showMessageDialog(this,
                getString(ResourceIds.historyClearedTitle), getString(ResourceIds.historyClearedMessage)) { _, _ ->

            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // This applies the back enter and exit animations to the finishing activity.
        overridePendingTransition(AttrIds.backEnterAnim, AttrIds.backExitAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                SetupView()
            }
        }
        // This runs after setContent. The observers in SetupView receive its results whenever the
        // LiveData emits.
        viewModel.refreshSettings()
    }
}
