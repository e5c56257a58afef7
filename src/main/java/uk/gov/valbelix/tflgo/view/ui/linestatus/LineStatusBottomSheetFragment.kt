/*
 * Shows a bottom sheet dialog whose Compose content moves between two routes: a list of line
 * statuses and a detail view for one line. onCreateView reads the fragment arguments, starts loads
 * on three fragment-scoped view models and mounts a ComposeView that runs SetupView. SetupView
 * keeps the UI state in remembered MutableStates and registers, once, LiveData observers that
 * write into that state; the NavHost reads it to render either route. onCreateDialog attaches a
 * show listener that restyles the sheet and locks it open. gotoLineDetailStatus must be set in
 * onCreateView before SetupView first composes, because it fixes the start route and the back
 * behaviour.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import uk.gov.valbelix.tflgo.R
import app.ui.BaseActivity
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import uk.gov.valbelix.tflgo.entities.disruptions.removeDuplicateStatus
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import bottomsheet.ActivityNavigator
import app.alerts.AlertDialogs.showErrorDialog
import app.linestatus.LineStatusDetailForESubView
import java.util.Date
import app.linestatus.view.LineDetailStatus
import theme.AppTheme

/**
 * Reads two optional arguments: the boolean "GOTO_LINE_DETAIL_STATUS" and the string
 * "EXTRA_LINE_ID".
 */
class LineStatusBottomSheetFragment :
    BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Returns an instance with no arguments, so onCreateView finds neither key: the list is
         * the start route and no single-line load starts.
         */
        fun newInstance(): LineStatusBottomSheetFragment {
            return LineStatusBottomSheetFragment()
        }
    }

    /**
     * Set in onCreateDialog; the composed close callbacks call dismiss only when it is non-null.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * When true, details is the start route, its header is hidden and its back action dismisses
     * the sheet instead of popping the back stack.
     */
    private var gotoLineDetailStatus = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws ClassCastException if the base class returns any other Dialog type.
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Replace the dialog's show listener with onShowDialog
        bottomSheetDialog?.setOnShowListener {
            onShowDialog(it)
        }

        return bottomSheetDialog as BottomSheetDialog
    }

    /**
     *  Called when the dialog is shown: clears the sheet background and configures its behavior.
     */
    private fun onShowDialog(dialogInterface: DialogInterface) {
        // Does nothing if the dialog field is null.
        bottomSheetDialog?.let { it ->
            it.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            // The sheet can't be dragged shut, so closing goes through the composed callbacks that
            // call dismiss.
            it.behavior.setDraggable(false)
            it.behavior.setState(3)

            // Hiding then skips the collapsed state.
            it.behavior.setSkipCollapsed(true)
        }
    }

    /**
     * Builds a NavHostController and registers a ComposeNavigator on it; keying remember on
     * navController keeps one navigator per controller across recompositions.
     */
    @Composable
    private fun rememberAnimatedNavController(): NavHostController {
        val navController = rememberNavController()
        // Recreated whenever the NavController instance changes
        val navigator = remember(navController) { androidx.navigation.compose.ComposeNavigator() }
        navController.navigatorProvider.addNavigator(navigator)
        return navController
    }

    /**
     * Runs inside AppTheme from the ComposeView set up in onCreateView.
     */
    @Composable
    fun SetupView() {
        // Starts as Content with Unknown service type and state, no lines and a null date, so the
        // list renders before the first emission and the details route falls back to the current
        // date.
        val lineStatus = remember {
            mutableStateOf(
                value = LineStatusUiState.Content(
                    globalLinesStatus = GlobalLinesStatus(
                        serviceType = GlobalLinesServiceType.Unknown,
                        lineStatus = GlobalLinesState.Unknown,
                        emptyList()
                    ),
                    date = null
                )
            )
        }

        // The line the details route shows. A list click or a LineData emission sets it; while it
        // is null the details route renders nothing.
        val selectedLine = remember { mutableStateOf<Line?>(null) }

        // Mirrors the host activity's connectivity LiveData; "== true" maps a null value to false.
        // The cast throws if the host activity isn't a BaseActivity.
        val setBoolean = remember {
            mutableStateOf((activity as BaseActivity).getLiveStatus().value == true)
        }

        val isLoading = remember {
            mutableStateOf(false)
        }

        val eventMessage = remember {
            mutableStateOf <EventMessageItem?> (null)
        }

        val lineDetailStatus = remember {
            mutableStateOf <LineDetailStatus>(LineDetailStatus.GoodService)
        }

        // remember with no keys runs this block only on the first composition, so recompositions
        // add no extra observers. Each observer is tied to the fragment's lifecycle.
        remember {
        (activity as BaseActivity).getLiveStatus().observe(this) { isConnected ->
            if (setBoolean.value != isConnected) {
                if (isConnected) {
                    lineStatusViewModel.loadLineStatus()
                    eventMessagesViewModel.startPolling()
                }
                setBoolean.value = isConnected
            }
        }

        lineStatusViewModel.state.observe(this) {
            when (it) {
                is LineStatusUiState.Content -> {
                    // Content ends loading and replaces the list state.
                    isLoading.value = false
                    lineStatus.value = it

                    // Builds a "Line = statuses" summary; the result is not used
                    val lineStatuses = it.globalLinesStatus.lines.map { line ->
                        line.status?.lineDisruptionDetails?.removeDuplicateStatus()?.map { info ->
                            info.status

                        }
                    }

                    it.globalLinesStatus.lines.map { line -> line.id.replaceFirstChar { char -> char.uppercase() } }.zip(lineStatuses).map { pair -> "${pair.first} = ${pair.second}" }.toString().replace("[", "").replace("]", "")


                }

                is LineStatusUiState.Loading -> {
                    if (setBoolean.value)
                    {
                        isLoading.value = true
                        showErrorDialog(requireContext(), getString(R.string.unable_to_retrieve_the_latest_data), getString(R.string.please_try_again_later))

                    }
                }

                else -> {
                }
            }
        }

        eventMessagesViewModel.messages.observe(this) {
            when (it) {
                LineStatusEvent.DismissEvent -> {
                }

                LineStatusEvent.ClearEvent -> {
                }

                is LineStatusEvent.MessageEvent -> {
                    // A MessageEvent stores the message for the list view; dismiss and clear
                    // events leave it unchanged.
                    eventMessage.value = it.message
                }
            }
        }

        lineDetailStatusViewModel.state.observe(this) {
            when (it) {
                LineViewState.LoadingState -> {
                }

                is LineViewState.ErrorState -> {
                    isLoading.value = true
                }

                is LineViewState.LineData -> {
                    selectedLine.value = it.line
                    // The checks run in priority order: disrupted, then closed, then night, then
                    // good. A line that is closed and also in night mode shows Closed.
                    lineDetailStatus.value = if (it.line.isDisrupted()) LineDetailStatus.Disrupted else if (it.isClosed) LineDetailStatus.Closed else if (it.isNightMode) LineDetailStatus.NightService else LineDetailStatus.GoodService
                }
            }

        }
        }

        val navController = rememberAnimatedNavController()

        // The start destination is read during composition from gotoLineDetailStatus.
        NavHost(
            navController = navController,
            startDestination = if (gotoLineDetailStatus) "lineStatusDetails" else "lineStatusList",
            builder = {
                this.composable(
                route = "lineStatusList",
                enterTransition = {
                    when (initialState.destination.route) {
                        "lineStatusDetails" -> slideInHorizontally(initialOffsetX = { it })
                        else -> null
                    }
                },
                exitTransition = {
                    when (targetState.destination.route) {
                        "lineStatusDetails" -> slideOutHorizontally(targetOffsetX = { -it })
                        else -> null
                    }
                },
                popEnterTransition = {
                    when (initialState.destination.route) {
                        "lineStatusDetails" -> {
                            // When returning from details, the list slides in from the left edge
                            // (offset minus full width). The details pop exit slides out to the
                            // right to match.
                            slideInHorizontally(initialOffsetX =  { -it })
                        }

                        else -> null
                    }
                },
                popExitTransition = {
                    when (targetState.destination.route) {
                        "lineStatusDetails" -> {
                            slideOutHorizontally(targetOffsetX = { it })
                        }

                        else -> null
                    }

                }) {
                // Arguments in order: connectivity, loading flag, list content, current message,
                // then callbacks for close, opening a URL, clicking a line, and a no-op.
                LineStatusListView(setBoolean.value, isLoading.value, lineStatus.value, eventMessage.value,
                    {
                        // Clears the message before dismissing.
                        eventMessage.value = null
                        if (bottomSheetDialog != null) dismiss()
                    },
                    {
                        ActivityNavigator.openUrl(requireContext(), it)
                    },
                    {
                        // The line is stored before the load finishes, so the details route has
                        // something to draw while the view model fetches it by id.
                        line ->
                        selectedLine.value = line
                        lineDetailStatusViewModel.loadLineStatus(line.id)
                        navController.navigate("lineStatusDetails")
                    },
                    {

                    }
                )

            }
                composable(
                    route = "lineStatusDetails",
                    enterTransition = {
                        when (initialState.destination.route) {
                            "lineStatusList" -> slideInHorizontally(initialOffsetX = { it })
                            else -> null
                        }
                    },
                    exitTransition = {
                        when (targetState.destination.route) {
                            "lineStatusList" -> slideOutHorizontally(targetOffsetX = { -it })
                            else -> null
                        }
                    },
                    popEnterTransition = {
                        when (initialState.destination.route) {
                            "lineStatusList" -> {
                                slideInHorizontally(initialOffsetX = { -it })
                            }

                            else -> null
                        }
                    },
                    popExitTransition = {
                        when (targetState.destination.route) {
                            "lineStatusList" -> {
                                slideOutHorizontally(targetOffsetX = { it })
                            }

                            else -> null
                        }

                    })
                {
                    // When opened directly on details, this stays empty until the LineData from
                    // the EXTRA_LINE_ID load arrives.
                    selectedLine.value?.let { it1 ->
                        LineStatusDetailForESubView(selectedLine = it1, welraLioData = null, showDetail = !isLoading.value, showHeader = false == gotoLineDetailStatus, lineDetailStatus = lineDetailStatus.value, date = lineStatus.value.date ?: Date(),
                            showNotificationButton = false,
                            onCrossClicked = {
                                if (bottomSheetDialog != null) dismiss()
                            }, onBackPressed = {
                                if (gotoLineDetailStatus) {
                                    // Opened directly on details, there is no list entry to pop
                                    // back to, so the sheet closes.
                                    if (bottomSheetDialog != null) dismiss()
                                } else navController.popBackStack()
                            }, onNotificationClicked = {})
                    }
                }

            }
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // "== true" makes null arguments or a missing key count as false.
        gotoLineDetailStatus = arguments?.getBoolean("GOTO_LINE_DETAIL_STATUS", false) == true
        // With no line id, no single-line load starts until a line is picked from the list.
        arguments?.getString("EXTRA_LINE_ID")?.let {
            lineDetailStatusViewModel.loadLineStatus(it)
        }
        // The list load and message polling start every time the view is created, whatever the
        // arguments.
        lineStatusViewModel.loadLineStatus()
        eventMessagesViewModel.startPolling()

        val lv = ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it
            // lives exactly as long as the returned view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                AppTheme {
                    SetupView()
                }
            }
        }
        return lv
    }

    /**
     * The view models are scoped to this fragment and created lazily on first access in
     * onCreateView, before SetupView composes.
     */
    private val lineStatusViewModel by viewModels<LineStatusViewModel>()
    private val eventMessagesViewModel by viewModels<EventMessagesViewModel>()
    private val lineDetailStatusViewModel by viewModels<LineDetailStatusViewModel>()
}
