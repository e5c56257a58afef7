/*
 * Renders the line status screen as the content of a navigation destination. On each render it
 * clears the activity's line id, picks a status bar mode from the current announcement, then
 * passes state values and action callbacks to lineStatusForESubView. All screen state arrives as
 * MutableState holders supplied by the caller and is read through static accessors on
 * LineStatusForESubActivity. The line-select action receives the nav controller and the
 * selected-line state, so choosing a line can drive navigation from here.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.compose.runtime.MutableState
import app.core.StatusBarHelper
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.isNotThamesLink

/**
 * Holds the caller's state holders and nav controller; this class never assigns to the states
 * itself.
 */
internal class SetupViewContent(
    private val activity: LineStatusForESubActivity,
    private val announcementState: MutableState<StatusForESubAnnouncement?>,
    private val showingDialogState: MutableState<StatusForESubIsShowingDialog>,
    private val visibleState: MutableState<StatusForESubIsVisible>,
    private val eventMessageState: MutableState<StatusForESubEvent?>,
    private val refreshingState: MutableState<StatusForESubRefreshing>,
    private val linesState: MutableState<List<Line>?>,
    private val navController: androidx.navigation.NavHostController,
    private val selectedLineState: MutableState<String?>
) : kotlin.jvm.functions.Function4<androidx.compose.animation.AnimatedContentScope, androidx.navigation.NavBackStackEntry, androidx.compose.runtime.Composer, Int, kotlin.Unit> {

    @androidx.compose.runtime.Composable
    fun renderContent(animatedVisibility: androidx.compose.animation.AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry) {
        // Runs on every render, so the line id is always null while this list content is shown.
        LineStatusForESubActivity.setLineId(activity, null)

        // True only when the service type is not Night and at least one announced line satisfies
        // isNotThamesLink. For example, a day announcement with any such line gives true. A Night
        // announcement, or one whose lines list is empty or has no such line, gives false.
        val shouldUseStatusBar = LineStatusForESubActivity.getAnnouncement(announcementState).globalLinesStatus().serviceType != GlobalLinesServiceType.Night && LineStatusForESubActivity.getAnnouncement(announcementState).lines().any { it.isNotThamesLink() }

        // Both branches apply the transparent status bar; only the false case passes
        // applyBottomPadding = false.
        if (shouldUseStatusBar) {
            StatusBarHelper.applyTransparentStatusBar(activity)
        } else {
            StatusBarHelper.applyTransparentStatusBar(activity, applyBottomPadding = false)
        }

        // The arguments are positional, so their order must match lineStatusForESubView's
        // parameters. The sixth argument only says whether the lines list is non-empty.
        lineStatusForESubView(
            LineStatusForESubActivity.isShowingDialog(showingDialogState),
            LineStatusForESubActivity.isVisible(visibleState),
            LineStatusForESubActivity.getAnnouncement(announcementState),
            LineStatusForESubActivity.getEventMessage(eventMessageState),
            LineStatusForESubActivity.isRefreshing(refreshingState),
            LineStatusForESubActivity.getLines2(linesState).isNotEmpty(),
            CloseScreenAction(activity),
            OpenLinkAction(activity),
            LineSelectAction(activity, navController, selectedLineState),
            NoOpAction,
            ShowDetailsIfSelected(activity, linesState)
        )
    }

    /**
     * Entry point used by the navigation graph. The composer and change flags are dropped, and all
     * drawing goes through renderContent.
     */
    override fun invoke(
        animatedVisibility: androidx.compose.animation.AnimatedContentScope,
        backStackEntry: androidx.navigation.NavBackStackEntry,
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ): kotlin.Unit {
        renderContent(animatedVisibility = animatedVisibility, backStackEntry = backStackEntry)
        return kotlin.Unit
    }
}
