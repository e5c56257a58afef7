/*
 * Shows the line status screen. It pairs the line-status and event-message view model streams and,
 * on each loaded status, restyles the header, status bar and buttons for the regular, night,
 * closed, good-service or offline case before passing lines to LineStatusAdapter. The styling
 * methods write statusColor and isLive, which onResume reads back. They also read
 * eventMessageState through isHighAlert, so the message must be recorded before a status is drawn.
 * The bell button and the startup prompt lead into requestNotificationPermission, which ends
 * either in LineNotificationsDialogFragment or in a settings dialog whose result comes back
 * through permissionLauncher. Widget launch extras become analytics events.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.list

import analytics.LineStatusListEvent
import analytics.LineStatusScreenViewEvent
import analytics.WidgetAppOpenEvent
import analytics.WidgetLineOpenEvent
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.LineStatusBinding
import dialogs.DialogHelper
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import linestatus.LineStatusDisplayMode
import livedata.combineLatest
import logging.Logger
import app.navigation.Navigator
import notifications.NotificationNavigator
import resources.R
import review.AppReviewUtil
import subscriptions.LineNotificationsDialogFragment
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.disruptions.HighAlertDisplaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.highAlertDisplaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.removeDuplicateStatus
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import util.AccessibilityUtil
import util.PermissionUtil
import util.StatusBarUtil
import util.WindowInsetsUtil
import widget.WidgetIntentKey

class LineStatusActivity : BaseActivity() {
    private lateinit var binding: LineStatusBinding
    private lateinit var liveButtonViewSlice: LiveButtonViewSlice
    /**
     * Set true by the night and offline styles and false by the regular and closed styles.
     * onResume passes its negation as updateIcons.
     */
    private var isLive = false
    /**
     * Header colour applied to the status bar once in onCreate, before any status has loaded.
     */
    private var initialColor: Int = 0
    /**
     * Zero means no style has set a colour yet, and onResume skips repainting the status bar in
     * that case. Otherwise it holds the header colour chosen by the last style method that ran.
     */
    private var statusColor = 0

    /**
     * Last loaded status, stored by the combined observer each time a LineStatusLoaded arrives.
     */
    private var lineStatusState
        : LineStatusState.LineStatusLoaded? = null

    /**
     * Only Loaded message states are stored here, so a later non-loaded emission keeps the
     * previous message. isHighAlert and the banner read this field.
     */
    private var eventMessageState: EventMessageState.EventMessageLoaded? = null

    /**
     * Mirrors the isSubscribed LiveData. It picks the bell icon variant and decides whether a bell
     * click opens openGarleRio or the notification prompt.
     */
    private var subscribed = false

    lateinit var lineStatusAdapter: LineStatusAdapter

    private val lineStatusViewModel: LineStatusViewModel by viewModels()

    private val eventMessagesViewModel: EventMessagesViewModel by viewModels()

    private val notificationSettingsViewModel: NotificationSettingsViewModel by viewModels()

    @Inject
    lateinit var appReviewUtil: AppReviewUtil

    /**
     * Copied from each loaded status. While it is null no status has loaded, and going offline
     * then shows the full offline state instead of only a last-updated label.
     */
    private var lastUpdated: Date? = null

    /**
     * Registered as a field initializer, so it exists before the activity starts, which the
     * Activity Result API requires. The notification settings dialog launches through it.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onPermissionResult(result)
    }

    /**
     * The result code is not read. Permission is checked again instead, because the user may
     * change it in settings and come back by any route.
     */
    private fun onPermissionResult(result: ActivityResult) {
        if (notificationSettingsViewModel.hasNotificationPermission(this@LineStatusActivity)) {
            showDialogFragment()
        } else {
            onPermissionDenied()
        }
    }

    private fun onPermissionDenied() {
        // Nothing is done while the permission stays denied.
    }

    /**
     * Views are inflated and the live button slice is created before any observer or load uses
     * them. Observers are attached before the loads are triggered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsLogger().log(LineStatusScreenViewEvent())

        binding = LineStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        liveButtonViewSlice = LiveButtonViewSlice(binding.esubLiveButton)
        initialColor = getColor(R.color.status_light)
        applyStatusBarColor(
            color = initialColor,
            updateIcons = true,
        )
        liveButtonViewSlice.setLoading(false)
        AccessibilityUtil.setHeading(binding.tvTitleStatus)
        AccessibilityUtil.setHeading(binding.lineStatusContent)
        setupActionBar()
        observeViewModels()
        setupToolbar()
        setupLinesList()
        observeLiveData()
        lineStatusViewModel.loadLineStatus()
        eventMessagesViewModel.loadEventMessages()

        WindowInsetsUtil.applyWindowInsets(binding.root, window)

        appReviewUtil.requestReview(this)
        handleWidgetIntent()

        notificationSettingsViewModel.loadSettings()
        notificationSettingsViewModel.refreshPermissionState()

        // The prompt check runs on the IO dispatcher. Showing the prompt touches views, so it
        // switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            if (notificationSettingsViewModel.shouldShowNotificationPrompt()) {
                withContext(Dispatchers.Main) {
                    this@LineStatusActivity.showNotificationPrompt(
                        { requestNotificationPermission() },
                        { NotificationNavigator.declineNotificationPrompt(this@LineStatusActivity) },
                    )
                }
            }
        }
    }

    /**
     * Re-applies the last header colour after returning to the screen. Night and offline styles
     * set isLive, so here they repaint without updating icons.
     */
    override fun onResume() {
        super.onResume()
        if (statusColor != 0) {
            applyStatusBarColor(
                color = statusColor,
                updateIcons = isLive.not(),
                isDisrupted = false,
            )
        }

        lineStatusViewModel.resumeUpdates()
    }

    companion object

    private fun setupActionBar() {
        binding.appBar.actionBtn.visibility = View.GONE
        AccessibilityUtil.setButtonDescription(binding.appBar.crossBtn, R.string.close_description)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        AccessibilityUtil.configureAppBar(binding.appBar.appUiBarToolbar)
    }

    /**
     * Status and message arrive together as a pair. The message is stored before the status is
     * handled, so the styling that follows sees the current high-alert flag.
     */
    private fun observeViewModels() {
        combineLatest(
            lineStatusViewModel.lineStatusState,
            eventMessagesViewModel.eventMessageState,
        ).observe(this) { (statusState, messageState) ->
            if (messageState is EventMessageState.EventMessageLoaded) {
                eventMessageState = messageState
            }
            when (statusState) {
                is LineStatusState.Error -> toggleLiveUpdates()

                is LineStatusState.LineStatusLoaded -> {
                    lineStatusState = statusState
                    showServiceStatus(statusState)
                    // One entry per line: the line's deduplicated disruption statuses, or null
                    // when the line has no status or no details.
                    val statuses =
                        statusState.globalLines.lines.map { line ->
                            line.status?.lineDisruptionDetails?.removeDuplicateStatus()?.map { it.status }
                        }
                    // Capitalises only the first character of each id, e.g. "central" becomes
                    // "Central".
                    val lineIds =
                        statusState.globalLines.lines.map { line ->
                            line.id.replaceFirstChar { it.uppercase() }
                        }
                    // "Id = [statuses]" entries joined without any list brackets
                    val summary =
                        lineIds.zip(statuses)
                            .map { (id, lineStatuses) -> "$id = $lineStatuses" }
                            .toString()
                            .replace("[", "")
                            .replace("]", "")
                    // Example: ids ["Central", "Victoria"] zipped with [[Good Service], null] give
                    // "[Central = [Good Service], Victoria = null]". Stripping every bracket gives
                    // "Central = Good Service, Victoria = null". Brackets inside status text are
                    // stripped too.
                    analyticsLogger().log(LineStatusListEvent(summary))
                }

                is LineStatusState.Loading -> Unit
            }
        }

        // The bell is shown only when the status view model supports notifications and the loaded
        // settings are enabled. Non-loaded states leave its visibility as it was.
        notificationSettingsViewModel.notificationState.observe(this) { state ->
            if (state is NotificationSettingsViewModel.NotificationState.Loaded) {
                if (lineStatusViewModel.isNotificationsSupported() && state.isEnabled) {
                    binding.appBar.welraLioBtn.visibility = View.VISIBLE
                    AccessibilityUtil.setButtonDescription(
                        binding.appBar.welraLioBtn,
                        R.string.line_notifications_description,
                    )
                } else {
                    binding.appBar.welraLioBtn.visibility = View.GONE
                }
            }
        }

        // Swaps the bell between its subscribed and plain dark icons. This also replaces the light
        // variants set by showOfflineState.
        lineStatusViewModel.isSubscribed.observe(this) { isSubscribed ->
            subscribed = isSubscribed
            if (subscribed) {
                binding.appBar.welraLioBtn.setIcon(R.drawable.ic_bell_subscribed)
            } else {
                binding.appBar.welraLioBtn.setIcon(R.drawable.ic_bell)
            }
        }
    }

    private fun setupToolbar() {
        binding.appBar.crossBtn.setOnClickListener(
            object : TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    // Lists this app's tasks, so the map check below looks only at this app's own
                    // navigation state.
                    val appTasks = getSystemService(ActivityManager::class.java).appTasks
                    // Opens the map when this screen is the root of the only task
                    if (appTasks.size <= 1) {
                        // The first task's base activity is compared with this activity's class. A
                        // match means closing would leave the app with no screen behind it.
                        val baseActivity = appTasks.first().taskInfo.baseActivity
                        if (baseActivity?.className == componentName.className) {
                            val intent = Intent(this@LineStatusActivity, MapActivity::class.java)
                            // The new-task and clear-task flags start the map as the root of a
                            // fresh task that replaces the current one.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    }

                    // Runs in every case, so the close button always ends this screen, whether or
                    // not the map was started.
                    finish()
                }
            },
        )

        binding.appBar.welraLioBtn.setOnClickListener(
            object : TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    // The click is reported to the notification view model before branching on the
                    // subscription.
                    notificationSettingsViewModel.onNotificationButtonClicked()
                    if (subscribed) {
                        NotificationNavigator.openGarleRio(this@LineStatusActivity)
                    } else {
                        showNotificationPrompt(
                            { requestNotificationPermission() },
                            { NotificationNavigator.declineNotificationPrompt(this@LineStatusActivity) },
                        )
                    }
                }
            },
        )
        // The live button listener is wired here, after both app bar buttons.
        setupLiveButton()
    }

    /**
     * When offline, tapping refresh only shows a dialog and loads nothing. Otherwise the button
     * shows loading, and the reload's result comes back through the combined observer into
     * showServiceStatus.
     */
    private fun setupLiveButton() {
        liveButtonViewSlice.setOnRefreshClickListener {
            if (isNetworkAvailable().not()) {
                DialogHelper.showInfoDialog(
                    this@LineStatusActivity,
                    getString(R.string.no_connection_title),
                    getString(R.string.no_connection_message),
                )
            } else {
                liveButtonViewSlice.showLoading()
                lineStatusViewModel.loadLineStatus()
            }
        }
    }

    /**
     * Every status bar change also refreshes the navigation bar through StatusBarUtil.
     */
    private fun applyStatusBarColor(
        color: Int,
        updateIcons: Boolean,
        isDisrupted: Boolean = false,
    ) {
        StatusBarUtil.setStatusBarColor(this, color, updateIcons, isDisrupted)

        StatusBarUtil.updateNavigationBar(this)
    }

    private fun observeLiveData() {
        networkStatus().observe(this) { value ->
            onLiveDataChanged(value)
        }
    }

    /**
     * Only a lost connection is handled here. When the connection returns, the live label is
     * restored by updateLiveButtonState on the next loaded status.
     */
    private fun onLiveDataChanged(value: Boolean) {
        if (value.not()) {
            liveButtonViewSlice.showLastUpdated(lastUpdated)
            if (lastUpdated == null) showOfflineState()
        }
    }

    /**
     * Lines list and title visible, message text and status image hidden. The regular and night
     * styles start from this layout before the closed style may override it.
     */
    private fun showLinesView() {
        binding.linesListRv.visibility = View.VISIBLE
        binding.lineStatusContent.visibility = View.GONE
        binding.statusImage.visibility = View.GONE
        binding.titleContainer.visibility = View.VISIBLE
    }

    /**
     * The list and title use the dark colour. The header is light under a high alert and dark
     * otherwise. Example: a night high alert gives a light header and status bar with dark buttons
     * over a dark list.
     */
    private fun applyNightStyle() {
        showLinesView()
        val color = getColor(R.color.status_dark)
        isLive = true
        binding.tvTitleStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.appBar.actionBtn.visibility = View.VISIBLE
        // A high alert flips the header to light, so the icons, buttons and title text switch to
        // their on-light variants for contrast.
        if (isHighAlert()) {
            statusColor = getColor(R.color.status_light)
            binding.appBar.crossBtn.setIcon(R.drawable.ic_close_on_light)
            binding.appBar.crossBtn.setColors(R.color.button_icon_light, R.color.button_background_light)
            binding.appBar.actionBtn.setIcon(R.drawable.ic_action_on_light)
            binding.appBar.actionBtn.setColors(R.color.button_icon_light, R.color.button_background_light)
            liveButtonViewSlice.setStyle(getColor(R.color.status_dark), false)
            applyStatusBarColor(
                color = statusColor,
                updateIcons = true,
                isDisrupted = false,
            )
            binding.tvTitleStatus.setTextColor(getColor(R.color.status_dark))
        } else {
            statusColor = getColor(R.color.status_dark)
            binding.appBar.crossBtn.setIcon(R.drawable.ic_close_on_dark)
            binding.appBar.crossBtn.setColors(R.color.button_night, R.color.button_night)
            binding.appBar.actionBtn.setIcon(R.drawable.ic_action_on_dark)
            binding.appBar.actionBtn.setColors(R.color.button_night, R.color.button_night)
            liveButtonViewSlice.setStyle(getColor(R.color.status_light), false)
            applyStatusBarColor(
                color = statusColor,
                updateIcons = true,
                isDisrupted = true,
            )
            binding.tvTitleStatus.setTextColor(getColor(R.color.status_light))
        }
        binding.headerContainer.setBackgroundColor(statusColor)
        binding.titleContainer.setBackgroundColor(color)
        binding.appBar.appUiBarToolbar.setBackgroundColor(statusColor)
        binding.linesListRv.setBackgroundColor(color)
        binding.tvTitleStatus.setText(R.string.night_service_title)
    }

    /**
     * The header is always light. The list and title background is dark under a high alert and the
     * plain status background otherwise. showRegularService calls this first so the closed style
     * can then override it.
     */
    private fun applyRegularStyle() {
        showLinesView()
        statusColor = getColor(R.color.status_light)
        applyStatusBarColor(
            color = statusColor,
            updateIcons = true,
        )
        binding.appBar.crossBtn.setIcon(R.drawable.ic_close_on_light)
        binding.appBar.crossBtn.setColors(R.color.button_icon_light, R.color.button_background_light)
        val color: Int =
            if (isHighAlert()) {
                getColor(R.color.status_dark)
            } else {
                ContextCompat.getColor(
                    this@LineStatusActivity,
                    R.color.status_background,
                )
            }

        binding.headerContainer.setBackgroundColor(statusColor)
        binding.titleContainer.setBackgroundColor(color)
        binding.appBar.appUiBarToolbar.setBackgroundColor(statusColor)
        binding.linesListRv.setBackgroundColor(color)
        binding.tvTitleStatus.setText(R.string.line_status_title)
        binding.tvTitleStatus.setTextColor(getColor(R.color.status_dark))
        binding.tvTitleStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        isLive = false
        liveButtonViewSlice.setStyle(getColor(R.color.status_dark), isLive)
    }

    /**
     * Item animations are turned off, so each refreshItems redraw happens without animation.
     */
    private fun setupLinesList() {
        lineStatusAdapter = LineStatusAdapter()
        lineStatusAdapter = LineStatusAdapter()

        binding.linesListRv.run {
            layoutManager = LinearLayoutManager(this@LineStatusActivity)
            adapter = lineStatusAdapter
            itemAnimator = null
        }

        lineStatusAdapter.setListener(
            object : LineStatusAdapter.Listener {
                override fun onLineClick(item: Line) {
                    Navigator.openLineDetails(this@LineStatusActivity, item)
                }

                override fun onLinkClick(statusText: String?) {
                    if (statusText != null && statusText.startsWith(prefix = "https://")) {
                        Navigator.openUrl(this@LineStatusActivity, statusText)
                    }
                }
            },
        )
    }

    /**
     * Precedence is high alert, then good service, then disrupted. The chosen statusColor then
     * paints every background, and the list is swapped for a single message line.
     */
    private fun applyClosedStyle(isGoodService: Boolean) {
        val isHighAlert = isHighAlert()

        if (isHighAlert) {
            statusColor = getColor(R.color.status_dark)
            binding.appBar.crossBtn.setColors(R.color.button_icon_dark, R.color.status_dark)
            binding.appBar.actionBtn.setIcon(R.drawable.ic_action_on_dark)
            binding.appBar.actionBtn.setColors(R.color.button_icon_dark, R.color.status_dark)
        } else if (isGoodService) {
            statusColor = getColor(R.color.status_background)
            binding.appBar.crossBtn.setColors(R.color.good_service_button_icon, R.color.good_service_button_background)
            binding.statusImage.visibility = View.GONE
        } else {
            statusColor = getColor(R.color.status_disrupted)
            binding.appBar.crossBtn.setColors(R.color.disrupted_button_icon, R.color.status_disrupted)
            binding.appBar.actionBtn.setIcon(R.drawable.ic_action_on_dark)
            binding.appBar.actionBtn.setColors(R.color.disrupted_button_icon, R.color.status_disrupted)
            binding.statusImage.visibility = View.VISIBLE
        }

        // isDisrupted is passed as true in all three branches, including good service.
        applyStatusColor(
            updateIcons = true,
            isDisrupted = true,
        )
        // The banner is drawn after statusColor is set, so it takes the closed-state colour.
        showHighAlertBanner()

        binding.lineStatusContent.text =
            if (isGoodService) {
                getString(R.string.good_service_message)
            } else {
                getString(R.string.closed_message)
            }
        binding.linesListRv.visibility = View.GONE
        binding.lineStatusContent.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the title's space in the layout while hiding it.
        binding.titleContainer.visibility = View.INVISIBLE
        binding.tvTitleStatus.setTextColor(
            ContextCompat.getColor(
                this@LineStatusActivity,
                R.color.status_light,
            ),
        )
        binding.appBar.crossBtn.setIcon(R.drawable.ic_close_on_dark)
        isLive = false
        liveButtonViewSlice.setStyle(getColor(R.color.status_light), isLive)
    }

    /**
     * Offline: shows the last-updated time, plus the offline state if nothing has ever loaded.
     * Online: the error is a failed refresh, so the button shows the error and a dialog explains
     * it.
     */
    private fun toggleLiveUpdates() {
        val showLive = isNetworkAvailable()
        if (showLive.not()) {
            liveButtonViewSlice.showLastUpdated(lastUpdated)
            if (lastUpdated == null) showOfflineState()
        } else {
            liveButtonViewSlice.showRefreshError(lastUpdated)

            DialogHelper.showInfoDialog(
                this,
                getString(R.string.refresh_failed_title),
                getString(R.string.refresh_failed_message),
            )
        }
    }

    /**
     * The adapter is cleared first, so an unknown service type only logs and leaves an empty list.
     * lastUpdated and the live button are still updated in that case.
     */
    private fun showServiceStatus(serviceStatus: LineStatusState.LineStatusLoaded) {
        lineStatusAdapter.clear()
        when (serviceStatus.globalLines.serviceType) {
            GlobalLinesServiceType.Regular -> showRegularService(serviceStatus)
            GlobalLinesServiceType.Night -> showNightService(serviceStatus)
            else -> Logger.log("service type unknown..")
        }
        lastUpdated = serviceStatus.lastUpdated
        updateLiveButtonState()
    }

    /**
     * False when no message has loaded or its flag is null.
     */
    private fun isHighAlert(): Boolean = eventMessageState?.eventMessage?.isHighAlert == true

    /**
     * FullyDisrupted is drawn as an early closure and PartiallyDisrupted as a normal section list.
     * Other states keep only the regular style.
     */
    private fun showRegularService(serviceStatus: LineStatusState.LineStatusLoaded) {
        applyRegularStyle()
        when (serviceStatus.globalLines.lineStatus) {
            GlobalLinesState.Closed -> {
                applyClosedStyle(isGoodService = false)
            }

            GlobalLinesState.GoodService -> {
                applyClosedStyle(isGoodService = true)
            }

            GlobalLinesState.FullyDisrupted -> {
                showLineSections(
                    isEarlyClosure = true,
                    lineStatusData = serviceStatus,
                )
            }

            GlobalLinesState.PartiallyDisrupted -> {
                showLineSections(
                    isEarlyClosure = false,
                    lineStatusData = serviceStatus,
                )
            }

            else -> Unit
        }
    }

    /**
     * With a high alert, all lines are shown with a closed display mode chosen by isEarlyClosure.
     * Without one, only the filtered lines are shown, and a good-service mode is set only when not
     * an early closure.
     */
    private fun showLineSections(
        isEarlyClosure: Boolean,
        lineStatusData: LineStatusState.LineStatusLoaded,
    ) {
        val isHighAlert = isHighAlert()

        if (isHighAlert) {
            // Changed before showHighAlertBanner so the banner picks up the dark colour.
            statusColor = getColor(R.color.status_dark)
            lineStatusAdapter.setEventMessage(eventMessageState?.eventMessage)
            showHighAlertBanner()
            lineStatusAdapter.setLines(lineStatusData.allLines)
            lineStatusAdapter.setDisplayMode(
                if (isEarlyClosure) {
                    LineStatusDisplayMode.SHOW_ALL_LINES_CLOSED
                } else {
                    LineStatusDisplayMode.SHOW_OTHER_LINES_CLOSED
                },
            )
        } else {
            lineStatusAdapter.setEventMessage(eventMessageState?.eventMessage)
            showHighAlertBanner()
            lineStatusAdapter.setLines(lineStatusData.filteredLines)
            if (isEarlyClosure.not()) {
                lineStatusAdapter.setDisplayMode(
                    if (lineStatusData.allLinesGood) {
                        LineStatusDisplayMode.SHOW_ALL_LINES_GOOD
                    } else {
                        LineStatusDisplayMode.SHOW_OTHER_LINES_GOOD
                    },
                )
            }
        }

        // Runs after every setter above so the adapter redraws with the new lines, message and
        // mode together.
        lineStatusAdapter.refreshItems()
    }

    /**
     * Returns early when no message is loaded. Any loaded message shows the banner, not only a
     * high alert. Its background is the current statusColor, so callers set that colour before
     * calling.
     */
    private fun showHighAlertBanner() {
        val eventMessageItem = eventMessageState?.eventMessage ?: return

        binding.highAlertBanner.root.visibility = View.VISIBLE
        binding.highAlertBanner.bannerContainer.setBackgroundColor(statusColor)
        binding.highAlertBanner.titleText.text = eventMessageItem.title
        binding.highAlertBanner.subtitleText.text = eventMessageItem.subtitle
        binding.highAlertBanner.titleText.setTextColor(getColor(R.color.status_light))
        binding.highAlertBanner.subtitleText.setTextColor(getColor(R.color.status_light))
        binding.highAlertBanner.bannerIcon.visibility = View.INVISIBLE
        val url = eventMessageItem.url
        if (url != null && url.startsWith(prefix = "https://")) {
            binding.highAlertBanner.linkIcon.visibility = View.VISIBLE
            binding.highAlertBanner.linkIcon.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_external_link),
            )
            binding.highAlertBanner.bannerContainer.setOnClickListener {
                Navigator.openUrl(this, eventMessageItem.url!!)
            }
        }
    }

    /**
     * Applies the night style, then branches: Unknown only logs, and Closed switches to the closed
     * style. Every other state lists all lines.
     */
    private fun showNightService(serviceStatus: LineStatusState.LineStatusLoaded) {
        applyNightStyle()
        when (serviceStatus.globalLines.lineStatus) {
            GlobalLinesState.Unknown -> Logger.log("unknown line status..")
            GlobalLinesState.Closed -> applyClosedStyle(isGoodService = false)
            else -> {
                if (isHighAlert()) {
                    statusColor = getColor(R.color.status_dark)
                    // Sorts allLines in place, with a line that has no severity treated as
                    // GOOD_SERVICE. sortBy is stable, so lines with equal severity keep their
                    // order.
                    serviceStatus.allLines.sortBy { line ->
                        if (line.highAlertDisplaySeverity != null) {
                            line.highAlertDisplaySeverity?.highAlertDisplaySeverity
                        } else {
                            HighAlertDisplaySeverity.GOOD_SERVICE
                        }
                    }
                }
                lineStatusAdapter.setEventMessage(eventMessageState?.eventMessage)
                showHighAlertBanner()
                showNightLines(serviceStatus.allLines, serviceStatus.globalLines.lineStatus)
            }
        }
    }

    private fun showNightLines(
        lines: List<Line>,
        status: GlobalLinesState,
    ) {
        // The night mode and lines are set before the fully-disrupted flag, and refreshItems runs
        // last so one redraw reflects all three.
        lineStatusAdapter.setDisplayMode(LineStatusDisplayMode.SHOW_NIGHT_SERVICE)
        lineStatusAdapter.setLines(lines)
        lineStatusAdapter.setFullyDisrupted(status == GlobalLinesState.FullyDisrupted)
        lineStatusAdapter.refreshItems()
    }

    /**
     * Paints every background with the disrupted colour, with default status bar flags. The
     * buttons switch to light variants, and setting isLive means onResume later repaints without
     * updating icons.
     */
    private fun showOfflineState() {
        statusColor = this@LineStatusActivity.getColor(R.color.status_disrupted)
        applyStatusColor()
        binding.tvTitleStatus.setTextColor(getColor(R.color.status_light))
        binding.appBar.crossBtn.setIcon(R.drawable.ic_close_on_dark)
        binding.appBar.crossBtn.setColors(
            R.color.button_icon_light,
            R.color.button_background_light,
        )

        if (subscribed) {
            binding.appBar.welraLioBtn.setIcon(R.drawable.ic_bell_subscribed_light)
        } else {
            binding.appBar.welraLioBtn.setIcon(R.drawable.ic_bell_light)
        }
        binding.appBar.welraLioBtn.setColors(
            R.color.button_icon_light,
            R.color.button_background_light,
        )
        isLive = true
        liveButtonViewSlice.setStyle(getColor(R.color.status_dark), isLive)
        binding.linesListRv.visibility = View.GONE
        binding.lineStatusContent.visibility = View.GONE
        binding.statusImage.visibility = View.GONE
    }

    /**
     * The first action does nothing. The second opens the system notification settings through
     * permissionLauncher, whose result returns to onPermissionResult.
     */
    private fun showNotificationPermissionDialog() {
        DialogHelper.showNotificationsDisabledDialog(
            this@LineStatusActivity,
            { _, _ -> onPermissionDenied() },
            { _, _ ->
                NotificationNavigator.openNotificationSettings(this@LineStatusActivity, permissionLauncher)
            },
        )
    }

    /**
     * Before API 33 there is no runtime notification permission, so the current state is checked
     * directly. From API 33 the first two outcomes of the request lead to the settings dialog and
     * the third opens the subscription dialog fragment.
     */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (notificationSettingsViewModel.hasNotificationPermission(this@LineStatusActivity)) {
                showDialogFragment()
            } else {
                showNotificationPermissionDialog()
            }
            return
        }

        PermissionUtil.requestPermission(
            this@LineStatusActivity,
            PermissionUtil.notificationPermission(),
            {
                showNotificationPermissionDialog()
            },
            {
                showNotificationPermissionDialog()
            },
            {
                showDialogFragment()
            },
        )
    }

    /**
     * show with a transaction commits it and adds the fragment with a null tag.
     */
    private fun showDialogFragment() {
        val dialogFragment = LineNotificationsDialogFragment.newInstance()

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction().remove(dialogFragment)
        dialogFragment.show(fragmentTransaction, null)
    }

    /**
     * Online shows the live state. Offline shows the time of the last loaded status.
     */
    private fun updateLiveButtonState() {
        if (isNetworkAvailable()) {
            liveButtonViewSlice.showLive()
        } else {
            liveButtonViewSlice.showLastUpdated(lastUpdated)
        }
    }

    /**
     * Paints the title, toolbar, list and header all in statusColor, unlike the regular and night
     * styles, which give the list and title their own colour.
     */
    private fun applyStatusColor(
        updateIcons: Boolean = false,
        isDisrupted: Boolean = false,
    ) {
        applyStatusBarColor(
            color = statusColor,
            updateIcons = updateIcons,
            isDisrupted = isDisrupted,
        )
        binding.titleContainer.setBackgroundColor(statusColor)
        binding.appBar.appUiBarToolbar.setBackgroundColor(statusColor)
        binding.linesListRv.setBackgroundColor(statusColor)
        binding.headerContainer.setBackgroundColor(statusColor)
    }

    /**
     * Does nothing for a launch without extras. The app-open event is logged only when the
     * open-app extra matches the widget key. The line event also needs both the line name and the
     * widget type to be non-empty.
     */
    private fun handleWidgetIntent() {
        val bundle = intent.extras ?: return

        val openAppIntent =
            bundle.getString(WidgetIntentKey.APPWIDGET_OPEN_APP_INTENT.key)
        val lineName =
            bundle.getString(WidgetIntentKey.APPWIDGET_OPEN_APP_DATA_LINE_NAME.key)
        val widgetType =
            bundle.getString(WidgetIntentKey.APPWIDGET_OPEN_APP_DATA_WIDGET_TYPE.key)

        if (openAppIntent == WidgetIntentKey.APPWIDGET_OPEN_APP_DATA.key) {
            trackEvent(
                WidgetAppOpenEvent(),
            )
            if (!lineName.isNullOrEmpty() && !widgetType.isNullOrEmpty()) {
                trackEvent(WidgetLineOpenEvent(lineName, widgetType))
            }
        }
    }
}
