/*
 * Shows the user's saved line notifications in a Compose screen and opens a create/edit dialog for
 * adding or changing one. The list comes from the line view model's LiveData state, is copied into
 * remembered Compose state, and is passed to WelraLioListView. The settings view model's
 * major-disruptions state sets whether entries are editable. Notifications load once on creation
 * and again whenever the dialog is dismissed, so changes made there reach the list through the
 * same state.
 */
package uk.gov.valbelix.tflgo.payments.notifications.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import app.notification.WelraLioData
import app.notifications.line.CreateEditWelraLioFragment
import notifications.WelraLioListView
import resources.R
import theme.scaffold
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.WelraLioListViewModel
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel

class WelraLioListActivity :
    WelraLioListActivityBase(),
    CreateEditWelraLioFragment.CreateEditNotificationListener {

    /**
     * A plain field, not Compose state, so assigning it does not recompose by itself; the new
     * value is read when the settings LiveData change recomposes SetupView.
     */
    private var notificationsEnabled: Boolean = false

    private val lineViewModel: WelraLioListViewModel by viewModels()
    private val settingsViewModel: NotificationSettingsViewModel by viewModels()

    @Composable
    private fun SetupView() {
        // Remembered so the last loaded list survives recompositions in which the view model
        // reports null or Idle.
        val lineState = remember { mutableStateOf<List<WelraLioData>>(emptyList()) }
        val savedLines = lineViewModel.state.observeAsState()
        // Null and Idle leave the remembered list as it is rather than clearing it.
        when (savedLines.value) {
            null, is WelraLioListViewModel.UiState.Idle -> {}
            is WelraLioListViewModel.UiState.WelraLioList -> {
                val lines = (savedLines.value as WelraLioListViewModel.UiState.WelraLioList).garleRio
                lineState.writeLines(lines)
            }
        }

        val savedSettings = settingsViewModel.majorDisruptionsState().observeAsState()
        when (savedSettings.value) {
            is NotificationSettingsViewModel.SettingsState.MajorDisruptions -> {
                // Only the toggle state updates the flag, so it stays false until settings arrive.
                notificationsEnabled = (savedSettings.value as NotificationSettingsViewModel.SettingsState.MajorDisruptions).isChecked()
            }
            else -> {}
        }

        WelraLioListView(
            notifications = lineState.readLines(),
            isEditable = notificationsEnabled,
            onBackClicked = {
                onBackPressed()
            },
            onCrossClicked = {
                finishAffinity()
            },
            onAddWelraLioClicked = {
                // Show dialog
                val fragment = CreateEditWelraLioFragment.newInstance(this)
                fragment.show(supportFragmentManager.beginTransaction().remove(fragment), null)
            },
            onEditWelraLioClicked = { lineId, routeId ->
                val fragment = if (routeId == null) {
                    CreateEditWelraLioFragment.newInstance(lineId, this)
                } else {
                    CreateEditWelraLioFragment.newInstance(lineId, routeId, this)
                }
                fragment.show(supportFragmentManager.beginTransaction().remove(fragment), null)
            }
        )
    }


    /**
     * Small accessors for the remembered list state used by SetupView.
     */
    private fun MutableState<List<WelraLioData>>.readLines() = value
    private fun MutableState<List<WelraLioData>>.writeLines(lines: List<WelraLioData>) {
        value = lines
    }

    /**
     * Reloads after the dialog closes; the new state reaches SetupView through the observed
     * LiveData.
     */
    override fun onDismissed() {
        lineViewModel.loadNotifications()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fake_noanim, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            scaffold {
                SetupView()
            }
        }

        // Runs after setContent, so the state observer in SetupView receives the result of this
        // first load.
        lineViewModel.loadNotifications()
    }

    override fun onCompleted() {
        super.onCompleted()
    }
}
