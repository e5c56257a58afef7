package app.notifications.line

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.notification.NotificationsLineUI
import app.notification.RouteChoice
import app.notification.RouteOptionsProvider
import app.notification.WelraLioData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import theme.AppTheme
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.CreateEditNotificationsViewModel

/**
 * The sheet where a line notification is created or edited: the line (and an Overground route),
 * when it alerts, on which days, and whether it is muted. It hosts WelraLioNavGraph; the screens
 * of the graph share the notification held here. Opened without a line it creates one; opened
 * with a line that already has a notification it edits that one.
 */
class CreateEditWelraLioFragment : BottomSheetDialogFragment() {

    /**
     * The screen that opened the sheet; onCompleted follows the first notification saved.
     */
    interface CreateEditNotificationListener {
        fun onDismissed() {}

        fun onCompleted() {}
    }

    val viewModel: CreateEditNotificationsViewModel by viewModels(
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    private var listener: CreateEditNotificationListener? = null
    private var bottomSheet: BottomSheetBehavior<View>? = null

    // The stored notifications, read when the sheet opens; the route chooser marks them.
    var routesForSetup: List<WelraLioData> = emptyList()
        private set

    private val notificationDetails: MutableState<WelraLioData> = mutableStateOf(newNotification(null, null))
    private val isEdit: MutableState<Boolean> = mutableStateOf(false)
    private val routesState: MutableState<List<NotificationsLineUI>> = mutableStateOf(emptyList())
    private val linesState: MutableState<List<NotificationsLineUI>> = mutableStateOf(emptyList())

    // The lines the line chooser offers
    val lines: List<NotificationsLineUI>
        get() = linesState.value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // After the sheet is recreated the listener given to newInstance is gone; the host
        // activity takes its place.
        if (listener == null) {
            listener = context as? CreateEditNotificationListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    CreateEditContent(this@CreateEditWelraLioFragment)()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is CreateEditNotificationsViewModel.UiState.Content.Notifications -> setNotifications(state.notifications)
                is CreateEditNotificationsViewModel.UiState.Content.Lines -> linesState.value = state.lineList
                is CreateEditNotificationsViewModel.UiState.Content.LineRoutes -> routesState.value = state.routeList
                CreateEditNotificationsViewModel.UiState.Saved -> dismiss()
                CreateEditNotificationsViewModel.UiState.Failed -> {}
            }
        }
        if (savedInstanceState == null) {
            viewModel.loadNotifications()
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet opens fully expanded, so every step of the graph has the whole height.
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            bottomSheet = BottomSheetBehavior.from<View>(sheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    /**
     * The notification of the line (and route) the sheet was opened for becomes the one edited;
     * without one a new notification is set up.
     */
    private fun setNotifications(notifications: List<WelraLioData>) {
        routesForSetup = notifications
        val lineId = arguments?.getString(ARG_LINE_ID) ?: return
        val routeId = arguments?.getString(ARG_ROUTE_ID)
        val existing = notifications.find { it.id == lineId && it.routeId == routeId }
        isEdit.value = existing != null
        notificationDetails.value = existing ?: newNotification(lineId, routeId)
    }

    @Composable
    fun renderSetupView() {
        val navController = rememberNavController()
        NavHost(
            navController = navController,
            startDestination = "welraLioCreateEdit",
            builder = WelraLioNavGraph(notificationDetails, isEdit, this, navController, routesState),
        )
    }

    companion object {
        private const val ARG_LINE_ID = "ARG_LINE_ID"
        private const val ARG_ROUTE_ID = "ARG_ROUTE_ID"

        // A new notification alerts at peak times on weekdays.
        private fun newNotification(lineId: String?, routeId: String?) = WelraLioData(
            id = lineId ?: "",
            routeId = routeId,
            schedule = RouteChoice.`default`(),
            repeat = RouteOptionsProvider.Weekdays,
            clearAfter = null,
            mute = false,
        )

        fun newInstance(listener: CreateEditNotificationListener): CreateEditWelraLioFragment =
            CreateEditWelraLioFragment().apply { this.listener = listener }

        fun newInstance(lineId: String, listener: CreateEditNotificationListener): CreateEditWelraLioFragment =
            newInstance(listener).apply {
                arguments = Bundle().apply { putString(ARG_LINE_ID, lineId) }
            }

        fun newInstance(lineId: String, routeId: String, listener: CreateEditNotificationListener): CreateEditWelraLioFragment =
            newInstance(listener).apply {
                arguments = Bundle().apply {
                    putString(ARG_LINE_ID, lineId)
                    putString(ARG_ROUTE_ID, routeId)
                }
            }

        fun getViewModel(fragment: CreateEditWelraLioFragment): CreateEditNotificationsViewModel = fragment.viewModel

        fun getListener(fragment: CreateEditWelraLioFragment): CreateEditNotificationListener? = fragment.listener

        fun getBottomSheet(fragment: CreateEditWelraLioFragment): BottomSheetBehavior<View>? = fragment.bottomSheet

        // No notification was stored when the sheet opened.
        fun isFirstNotification(fragment: CreateEditWelraLioFragment): Boolean = fragment.routesForSetup.isEmpty()

        fun getScheduleValue(state: MutableState<WelraLioData>): WelraLioData = state.value

        fun setScheduleValue(state: MutableState<WelraLioData>, value: WelraLioData) {
            state.value = value
        }

        fun getFlagValue(state: MutableState<Boolean>): Boolean = state.value
    }
}
