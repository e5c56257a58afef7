package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import app.notification.WelraLioData
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem

/**
 * The line status dashboard: loads the status of every line and the event message, refreshes them
 * every 30 seconds while shown and draws them with [LineStatusForESubView]. Nothing is drawn until
 * the first status arrives.
 */
@Composable
fun LineStatusWrapper(
    closeScreenAction: () -> Unit,
    linesState: List<WelraLioData>,
    onGoToLineDetailsClick: (Line) -> Unit,
    openLink: (String) -> Unit,
    refreshingState: MutableState<Boolean>,
    showRefreshPullDown: Boolean,
    onRefreshLines: () -> Unit,
    onShowDetailsClick: () -> Unit
) {
    // Held by the activity, not by the navigation entry, so they come from the activity's factory
    // and live across the dashboard and the details.
    val activity = LocalContext.current as ComponentActivity
    val lineStatusViewModel: LineStatusViewModel = viewModel(activity)
    val eventMessagesViewModel: EventMessagesViewModel = viewModel(activity)
    val lifecycleOwner = LocalLifecycleOwner.current

    val contentState = remember { mutableStateOf<LineStatusUiState.Content?>(null) }
    val offlineState = remember { mutableStateOf(false) }
    val eventMessageState = remember { mutableStateOf<EventMessageItem?>(null) }
    // The colours of the dashboard depend on the event message (LineUIColorDetailsFactory), so the
    // first answer of the message poll is awaited as well as the first status.
    val messagesLoadedState = remember { mutableStateOf(false) }

    DisposableEffect(lifecycleOwner) {
        // Loading(true) means the last request failed; the last content stays on screen, marked
        // offline.
        val stateObserver = Observer<LineStatusUiState> { state ->
            when (state) {
                is LineStatusUiState.Content -> {
                    contentState.value = state
                    offlineState.value = false
                    refreshingState.value = false
                }
                is LineStatusUiState.Loading -> {
                    offlineState.value = true
                    refreshingState.value = false
                }
                LineStatusUiState.Hidden -> refreshingState.value = true
            }
        }
        val messagesObserver = Observer<LineStatusEvent> { event ->
            eventMessageState.value = (event as? LineStatusEvent.MessageEvent)?.message
            messagesLoadedState.value = true
        }
        lineStatusViewModel.state.observe(lifecycleOwner, stateObserver)
        eventMessagesViewModel.messages.observe(lifecycleOwner, messagesObserver)
        lineStatusViewModel.loadLineStatus()
        eventMessagesViewModel.startPolling()
        onDispose {
            lineStatusViewModel.state.removeObserver(stateObserver)
            eventMessagesViewModel.messages.removeObserver(messagesObserver)
        }
    }

    contentState.value?.takeIf { messagesLoadedState.value }?.let { content ->
        LineStatusForESubView(
            nightService = false,
            showLines = content.alwaysVisible,
            lineDisruptionDetails = content,
            eventMessage = eventMessageState.value,
            showNotification = linesState.isNotEmpty() || showRefreshPullDown,
            liveOffline = offlineState.value,
            onCrossClicked = closeScreenAction,
            onDisruptionEventClicked = openLink,
            onDisruptionLineClicked = onGoToLineDetailsClick,
            onLiveButtonClicked = {
                lineStatusViewModel.loadLineStatus()
                onRefreshLines()
            },
            onNotificationClicked = onShowDetailsClick
        )
    }
}
