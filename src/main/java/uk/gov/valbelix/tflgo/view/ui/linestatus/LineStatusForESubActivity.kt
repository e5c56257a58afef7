/*
 * Shows a line-status screen with two routes, a dashboard of lines and the details of one line,
 * and can open straight on a line's details when its intent carries a line id and the go-to-detail
 * flag. The activity-scoped view model is asked to start on every resume. Its three LiveData
 * streams feed Compose state holders in SetupView, and the navigation graph draws from those
 * holders. The intent extras act as shared state: they are read on every access and rewritten by
 * setLineId when the user picks a line on the dashboard.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import android.os.Bundle
import app.ui.ThemedActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.core.StatusBarHelper
import theme.AppTheme
import app.linestatus.LineStatusDetailForESubView
import app.notification.WelraLioData
import bottomsheet.ActivityNavigator
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import app.linestatus.view.LineDetailStatus
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * Hilt injects this activity, which the view model delegated through viewModels() needs in order
 * to be built.
 */
@AndroidEntryPoint
class LineStatusForESubActivity : ThemedActivity() {

    companion object {

        // Put by the callers that open the screen for a line: a widget's tap, a line chosen elsewhere.
        const val EXTRA_GOTO_DETAIL = "ExtraGotoDetail"
        /**
         * Read through the lineId getter below. setLineId overwrites it in this activity's intent.
         */
        const val EXTRA_LINE_ID = "ExtraLineId"
    }

    /**
     * viewModels() ties the instance to this activity, so it outlives recompositions and
     * configuration changes. All observers in SetupView use this one instance.
     */
    private val lineStatusDetailViewModel: LineDetailStatusViewModel by viewModels()

    private var lineId: String? = null
        /**
         * The getter ignores the backing field and returns whatever the intent holds at that
         * moment, so a setLineId call shows up on the next read.
         */
        get () = intent.getStringExtra(EXTRA_LINE_ID)

    private var gotoLineDetail : Boolean = false
        /**
         * Read from the intent on every access. It is false when the extra is absent, and
         * setLineId turns it false.
         */
        get () = intent.getBooleanExtra(EXTRA_GOTO_DETAIL, false)

    init {
        // Registered in init, before onCreate runs, so the first ON_RESUME is already seen. Every
        // later return to the foreground calls renewLinesStatuses again.
        lifecycle.addObserver ( LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                renewLinesStatuses()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val lineId = this.lineId
        // Selecting only when there is no saved state keeps a recreated activity from selecting
        // again through the view model it retains. No line id means the dashboard opens with
        // nothing selected.
        if (savedInstanceState == null && lineId != null) {
            lineStatusDetailViewModel.selectLine(lineId)
        }

        setContent {
            AppTheme {
                SetupView()
            }
        }
        showAnnouncement(false, animated = false)
    }

    override fun onDestroy() {
        // Called before super.onDestroy, while the activity can still be passed as an argument.
        lineStatusDetailViewModel.stoppedForRefresh(this, false)
        super.onDestroy()
    }

    @Composable
    private fun SetupView() {

        val navController = rememberNavController()

        // remember keeps these holders across recompositions but not across recreation of the
        // activity. After recreation they start empty or null and refill from the observed
        // LiveData.
        val linesState = remember { mutableStateOf(emptyList<WelraLioData>()) }
        val lineState = remember { mutableStateOf<Line?>(null) }
        val showDialogState = remember { mutableStateOf(false) }
        val showDetailsState = remember { mutableStateOf(false) }
        val lineStatusState = remember { mutableStateOf<Any?>(null) }
        val announcementState = remember { mutableStateOf(LineAnnouncementState()) }
        val refreshingState = remember { mutableStateOf(false) }
        val eventAlertMessageState = remember { mutableStateOf<EventMessageItem?>(null) }

        // Only MessageEvent changes any state. It stores the message, and a non-blank title or
        // subtitle then opens the dialog below.
        val uiStateListener = { event: LineStatusEvent ->
            when (event) {
                is LineStatusEvent.MessageEvent -> {
                    eventAlertMessageState.value = event.message
                }
                LineStatusEvent.ClearEvent -> {}
                LineStatusEvent.DismissEvent -> {}
            }
        }

        // Replaces the whole list each time, so the dashboard and the details lookup always see
        // the newest list.
        val linesListener: (List<WelraLioData>) -> Unit = {
            linesState.value = it
        }

        // Every state is stored first. The lineState null check lets only the first LineData set
        // the shown line. Later updates reach the details through lineStatusState.
        val lineStateListener: (LineViewState) -> Unit = {
            lineStatusState.value = it
            // Opened for a line, or restored on the details route, its details show once its
            // status has come.
            val onDetails = navController.currentDestination?.route == "lineStatusDetails"
            if (it is LineViewState.LineData && (gotoLineDetail || onDetails) && lineState.value == null) {
                // Stored before navigating, because the details route draws nothing while
                // lineState is null.
                lineState.value = it.line
                // After recreation the back stack can already sit on details. Navigating again
                // there would push a second details entry.
                if (!onDetails) {
                    navController.navigate(route = "lineStatusDetails")
                }
            }
        }

        // The constant key runs the effect once while SetupView stays in composition. onDispose
        // removes the same listener instances it added, so no observer outlives the content.
        DisposableEffect(null) {
            lineStatusDetailViewModel.linesLiveData.observe(
                this@LineStatusForESubActivity, linesListener)
            lineStatusDetailViewModel.uiState.observe(
                this@LineStatusForESubActivity, uiStateListener)
            lineStatusDetailViewModel.state.observe(
                this@LineStatusForESubActivity, lineStateListener)
            onDispose {
                lineStatusDetailViewModel.state.removeObserver(
                    lineStateListener)
                lineStatusDetailViewModel.linesLiveData.removeObserver(
                    linesListener)
                lineStatusDetailViewModel.uiState.removeObserver(
                    uiStateListener)
            }
        }

        // Shown when either the title or the subtitle is non-empty. A message with both null or
        // empty shows no dialog.
        if (!eventAlertMessageState.value?.title.isNullOrEmpty() || !eventAlertMessageState.value?.subtitle.isNullOrEmpty()) {

            val title = eventAlertMessageState.value?.title ?: ""

            // With an empty title the title slot is null, and the subtitle takes the subHeader
            // style in its place. For example, title "" with subtitle "Closures" shows one
            // subHeader line. The dialog has no buttons and is cleared only by dismissing it.
            AlertDialog(
                title = title.takeIf { it.isNotEmpty() }?.let {
                    {
                        Text(
                            text = it,
                            style = AppTextStyles.header,
                            color = AppColors.textAndIconOnPrimary
                        )
                    }
                },
                text = {
                    Text(
                        modifier = Modifier.fillMaxWidth(0.85f),
                        text = eventAlertMessageState.value?.subtitle ?: "",
                        style = if (title.isNotEmpty()) AppTextStyles.bodyRegular else AppTextStyles.subHeader,
                        color = AppColors.textAndIconOnPrimary,
                        textAlign = TextAlign.Start
                    )
                },
                containerColor = AppColors.primary,
                onDismissRequest = {
                    eventAlertMessageState.value = null
                },
                confirmButton = {}
            )

        }

        // Starts on the dashboard. Both routes are plain strings, and the listeners and click
        // handlers compare against these same strings.
        NavHost(
            navController = navController,
            route = "lineStatusNavGraph",
            startDestination = "lineStatusDashboard",
            modifier = Modifier
                .background(AppColors.screenBg)
        ) {

            // Custom motion applies only between dashboard and details. Any other pairing returns
            // null, which leaves NavHost's own transition in place.
            composable(
                route = "lineStatusDashboard",
                enterTransition = {
                    fun impl(): EnterTransition? {
                        // The non-pop enter from details slides the dashboard in from the right
                        // edge, since the offset is +width.
                        if (initialState.destination.route == "lineStatusDetails") {
                            return slideInHorizontally(initialOffsetX = { it })
                        } else return null
                    }

                    return@composable impl()
                },
                exitTransition = {
                    fun impl(): ExitTransition? {
                        // Going forward to details, the dashboard slides off to the left, since
                        // the offset is −width.
                        if (targetState.destination.route == "lineStatusDetails") {
                            return slideOutHorizontally(targetOffsetX = { -it })
                        } else return null
                    }

                    return@composable impl()
                },
                popEnterTransition = {
                    fun impl(): EnterTransition? {
                        // Popping back from details brings the dashboard in from the left.
                        if (initialState.destination.route == "lineStatusDetails") {
                            return slideInHorizontally(initialOffsetX = { -it })
                        } else return null
                    }

                    return@composable impl()
                },
                popExitTransition = {
                    fun impl(): ExitTransition? {
                        // The identity lambda yields +width, so the dashboard slides out to the
                        // right when details is reached by a pop.
                        if (targetState.destination.route == "lineStatusDetails") {
                            return slideOutHorizontally(targetOffsetX = {
                                fun impl(it: Int): Int {
                                    return it
                                }

                                return@slideOutHorizontally impl(
                                    it
                                )
                            })
                        } else return null
                    }

                    return@composable impl()
                }
            ) {

                // The order matters here. The line is stored before navigating, because the
                // details destination draws nothing while lineState is null. setLineId also makes
                // gotoLineDetail false.
                LineStatusWrapper(
                    closeScreenAction = {
                        finish()
                    },
                    linesState = linesState.value.toList(),
                    onGoToLineDetailsClick = { line ->
                        lineState.value = line
                        setLineId(line.id)
                        lineStatusDetailViewModel.selectLine(line.id)
                        navController.navigate(
                            route = "lineStatusDetails",
                        )
                    },
                    openLink = {
                        ActivityNavigator.openUrl(
                            context = this@LineStatusForESubActivity,
                            url = it
                        )
                    },
                    refreshingState = refreshingState,
                    showRefreshPullDown = false,
                    onRefreshLines = {},
                    onShowDetailsClick = {
                        showAnnouncement(
                            state = linesState.value.isNotEmpty(),
                            animated = true
                        )
                    }
                )

            }

            composable(
                route = "lineStatusDetails"
            ) {
                // With no stored line the route draws nothing. Both the line listener and the
                // dashboard click set lineState before they navigate.
                lineState.value?.let {  line ->

                    StatusBarHelper.applyTransparentStatusBar(
                        activity = this@LineStatusForESubActivity,
                        keepLightStatusBar = UiLineProperties.fromId(line.id)
                            .isIconColourLight.not()
                    )

                    // Until a LineData state arrives, the stored line is shown with night mode
                    // false and the current time as its date.
                    val lineData = lineStatusState.value as? LineViewState.LineData
                    LineStatusDetailForESubView(
                        selectedLine = lineData?.line ?: line,
                        welraLioData = linesState.value.find { e -> e.id == line.id },
                        showDetail = !refreshingState.value,
                        showHeader = announcementState.value.display,
                        lineDetailStatus = (lineData?.line ?: line).toLineDetailStatus(lineData?.isNightMode ?: false),
                        date = lineData?.lastUpdated ?: Date(),
                        showNotificationButton = showDialogState.value,
                        onCrossClicked = {
                            finish()
                        },
                        onBackPressed = {
                            if (gotoLineDetail) {
                                // When the screen was opened straight onto this line there is no
                                // dashboard behind it worth showing, so back closes the activity.
                                finish()
                            } else {
                                // When the line was picked on the dashboard, setLineId has already
                                // made gotoLineDetail false, so back returns to the dashboard.
                                navController.popBackStack()
                            }
                        },
                        onNotificationClicked = {
                            showAnnouncement(
                                state = false,
                                animated = true
                            )
                        })
                }

            }
        }
    }

    private fun showAnnouncement(state: Boolean, animated: Boolean) {
    }

    /**
     * Writes into this activity's own intent, which the lineId and gotoLineDetail getters read.
     * Clearing the flag makes back from details pop instead of finish.
     */
    private fun setLineId(id: String) {
        intent.putExtra(EXTRA_LINE_ID, id)
        intent.putExtra(EXTRA_GOTO_DETAIL , false)
    }

    private fun renewLinesStatuses() {
        // Runs on each ON_RESUME with the activity, true and the line-status refresh interval.
        // stoppedForRefresh in onDestroy is the matching call on this view model.
        lineStatusDetailViewModel.start(
            this,
            true,
            Constants.REFRESH_INTERVAL_LINE_STATUS
        )
    }
}
