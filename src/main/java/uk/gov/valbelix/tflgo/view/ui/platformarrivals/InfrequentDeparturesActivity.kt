/*
 * Shows live and scheduled departures for one line at one stop, with the toolbar and title styled
 * in that line's colours. onCreate reads the stop point, the line and a step-free flag from the
 * intent extras. It builds the toolbar, live button and list, subscribes to the view model's
 * arrivals and disruptions, and only then starts the first load. Each arrivals state is passed to
 * the adapter with a LoadState and drives the live button. Disruption data is cached so it can be
 * forwarded when a platform is opened. The activity also answers ExpandableHolder queries by
 * checking the rows currently attached to the list.
 */
package uk.gov.valbelix.tflgo.view.ui.platformarrivals

import app.alerts.AlertDialogs
import app.analytics.event.PlatformViewEvent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.iterator
import expandable.ArrivalActions
import arrivals.ExpandableHolder
import bottomsheet.ActivityNavigator
import app.busstop.map.JourneyLocationView
import app.core.AccessibilityViewUtils
import app.core.StatusBarHelper
import app.ui.binding.StopFragmentBinding
import java.util.Date
import app.arrivals.LoadState
import app.arrivals.TorreLinAdapter
import app.torrelin.JalteVioData
import disruptions.DisruptionsState
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.utilities.extension.createOverflowLinearLayoutManager
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.stopview.StopUiState

class InfrequentDeparturesActivity : ArrivalsBaseActivity(), ExpandableHolder {

    private lateinit var stopPoint: StopPoint
    private lateinit var stopPointLine: StopPointLine
    private lateinit var torreLinLineAdapter: TorreLinAdapter
    private lateinit var binding: StopFragmentBinding
    private lateinit var liveButtonViewSlice: JourneyLocationView
    /**
     * Stays null until the first disruptions state arrives, so a platform clicked before then is
     * opened with null disruptions.
     */
    private var disruptions: JalteVioData? = null
    var refreshListener: ArrivalActions? = null
    /**
     * Only written through setRefreshing and only read through isRefreshing; nothing else in this
     * class changes it.
     */
    private var refreshing: Boolean = false
    private var obdeVioEnabled: Boolean = false
    /**
     * Set only when an Arrivals state arrives, so it is null before the first successful load and
     * is passed to the live button as null in that case.
     */
    private var lastUpdated: Date? = null

    private val viewModel: InfrequentDeparturesViewModel by viewModels()

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StopFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both casts fail with an exception if the activity is started without these extras or
        // with other types; a missing step-free flag reads as false.
        stopPoint = intent.extras!!.getSerializable("EXTRA_STOP_POINT") as StopPoint
        stopPointLine = intent.extras!!.getSerializable("EXTRA_STOP_POINT_LINE") as StopPointLine
        obdeVioEnabled = intent.extras!!.getBoolean("EXTRA_STEP_FREE_ENABLED")
        // Created here because setupToolbar, called next, already calls setColors on it.
        liveButtonViewSlice = JourneyLocationView(binding.arrivalsLiveButton, true)

        setupToolbar()
        setupLiveButton()
        setupRecyclerView()
        observeViewModel()
        observeLiveState()
        // Runs after the observers and the adapter exist, so the handlers never touch an
        // uninitialised lateinit adapter.
        viewModel.loadDepartures(stopPoint, stopPointLine)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super.onBackPressed so that the closing transition of this finishing activity
        // uses these animations.
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
    }
//endregion

    //region Setup
    private fun setupToolbar() {
        val isNationalRail = Lines.isNationalRail(stopPointLine.lineId)
        val lineUiProperties = UiLineProperties.fromId(stopPointLine.lineId, true)
        val lineColour = getColor(lineUiProperties.lineColour)
        val iconColour = getColor(lineUiProperties.iconColour)
        val lineTextColour = getColor(R.color.lineNameText)
        val lineNameBackgroundColour = getColor(R.color.lineNameBackground)
        binding.footerSection.appUiBarToolbar.setBackgroundColor(lineColour)
        // National Rail keeps the line colour in the status bar and shows the rail icon in place
        // of the third text. Other lines clear that icon and tint both toolbar buttons with the
        // line's icon and button colours.
        if (isNationalRail) {
            StatusBarHelper.setStatusBarStyle(this, lineColour, true)
            binding.footerSection.thirdText.text = ""
            binding.footerSection.thirdText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.nationalRailIcon,
                0
            )
        } else {
            binding.footerSection.thirdText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.footerSection.toolbarBackBtn.setIconColorFilter(
                PorterDuffColorFilter(
                    iconColour,
                    PorterDuff.Mode.SRC_IN
                )
            )
            binding.footerSection.toolbarBackBtn.setColors(
                lineUiProperties.appTopBarBtnDefaultColor,
                lineUiProperties.appTopBarBtnPressedColor
            )
            binding.footerSection.crossBtn.setIconColorFilter(
                PorterDuffColorFilter(
                    iconColour,
                    PorterDuff.Mode.SRC_IN
                )
            )
            binding.footerSection.crossBtn.setColors(
                lineUiProperties.appTopBarBtnDefaultColor,
                lineUiProperties.appTopBarBtnPressedColor
            )
        }
        binding.titleText.text = lineUiProperties.lineName
        binding.titleText.setTextColor(lineTextColour)
        // The line name is joined directly to the accessibility suffix string with no separator
        // added here.
        binding.titleText.contentDescription =
            lineUiProperties.lineName + this@InfrequentDeparturesActivity.getString(R.string.a11y_lineName)
        binding.titleText.setBackgroundColor(lineNameBackgroundColour)

        binding.arrivalsLiveButton.contentLayout.setBackgroundColor(lineNameBackgroundColour)

        liveButtonViewSlice.setColors(lineTextColour)

        binding.footerSection.toolbarBackBtn.setOnClickListener(object :
            TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        binding.footerSection.crossBtn.setOnClickListener(object :
            TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // The cross button returns result code 999 to the caller and finishes without the
                // custom transition, unlike the back button.
                setResult(999)
                finish()
            }
        })

        supportActionBar?.setDisplayShowTitleEnabled(false)
        AccessibilityViewUtils.addPaddingTopInsetListener(binding.footerSection.appUiBarToolbar)
        AccessibilityViewUtils.setContentDescriptionRes(
            binding.footerSection.toolbarBackBtn,
            R.string.a11y_back
        )
        AccessibilityViewUtils.setContentDescriptionRes(
            binding.footerSection.crossBtn, R.string.a11y_journeyPlannerHome
        )

        StatusBarHelper.applyTransparentStatusBar(this, !lineUiProperties.isIconColourLight)
    }

    private fun setupLiveButton() {
        liveButtonViewSlice.setClickListener {
            // When offline the user only sees an error dialog and no reload starts. When online
            // the button is cleared first, then the same load as onCreate runs.
            if (!isOnline()) {
                AlertDialogs.showErrorDialog(
                    this,
                    getString(R.string.nocon_refreshingStopArrivals_header),
                    getString(R.string.nocon_refreshingStopArrivals_message)
                )
            } else {
                liveButtonViewSlice.showEmpty()
                viewModel.loadDepartures(stopPoint, stopPointLine)
            }
        }
    }

    private fun setupRecyclerView() {
        // The refresh path does not collapse rows itself: collapseAll only flags each visible
        // expandable holder as refreshing, and the full rebind makes the rows redraw.
        refreshListener = object : ArrivalActions {
            override fun onRefresh() {
                collapseAll()
                torreLinLineAdapter.notifyDataSetChanged()
            }
        }
        // The hint flag is read once here, so a later change in the view model does not reach this
        // adapter instance.
        torreLinLineAdapter = TorreLinAdapter(
            viewModel.hasSeenInfrequentHint(),
            object : TorreLinAdapter.TorreLinClickListener {
                override fun onPlatformClicked(stopPointLine: StopPointLine, platform: Platform) {
                    // Falls back to an empty string when the line or its name is null, so the
                    // analytics event always gets a value.
                    val lineName = stopPointLine.line?.name.orEmpty()
                    analyticsTracker.track(
                        PlatformViewEvent(
                            stopPoint.name,
                            platform.name,
                            lineName
                        )
                    )
                    ActivityNavigator.startPlatformArrivals(
                        this@InfrequentDeparturesActivity,
                        stopPoint,
                        stopPointLine,
                        platform,
                        disruptions,
                        obdeVioEnabled
                    )
                }

                override fun onDisruptedLineClicked(stopPointLine: StopPointLine) {
                    val line = stopPointLine.line
                    // A click on a line that is missing or not disrupted is ignored.
                    if (line != null && line.isDisrupted()) {
                        ActivityNavigator.openLineStatus(this@InfrequentDeparturesActivity, line)
                    }
                }
            },
            refreshListener
        )
        binding.arrivalsRecyclerView.adapter = torreLinLineAdapter
        binding.arrivalsRecyclerView.layoutManager = createOverflowLinearLayoutManager(this, this)
    }

    private fun observeLiveState() {
        // Only the change to not-live is handled, showing the last update time; a change back to
        // live leaves the button as it is.
        liveState.observe(this) { live: Boolean ->
            if (!live) {
                liveButtonViewSlice.showDate(lastUpdated)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.getArrivals().observe(this) { viewState ->
            handleStopViewState(viewState)
        }
        viewModel.getDisruptions().observe(this) { viewState ->
            applyDisruptions(viewState)
        }
    }
//endregion

    //region State handling
    private fun handleStopViewState(viewState: StopUiState) {
        // StaticDataOnly shows static rows in Loading. Arrivals records the time, shows live rows
        // and refreshes the button. StaticData shows static rows in Error and then shows the error
        // state.
        when (viewState) {
            is StopUiState.StaticDataOnly -> {
                torreLinLineAdapter.update(
                    stopPoint,
                    viewState.staticData,
                    LoadState.Loading,
                    true
                )
            }
            is StopUiState.Arrivals -> {
                lastUpdated = viewState.date
                torreLinLineAdapter.update(
                    stopPoint,
                    viewState.arrivals,
                    LoadState.Arrivals,
                    true
                )
                updateLiveButton()
            }
            is StopUiState.StaticData -> {
                torreLinLineAdapter.update(
                    stopPoint,
                    viewState.staticData,
                    LoadState.Error,
                    true
                )
                showErrorState()
            }
        }
    }

    private fun applyDisruptions(viewState: DisruptionsState) {
        // Each state replaces the cached value entirely, including with null, and the adapter gets
        // the same value.
        disruptions = viewState.disruptions
        torreLinLineAdapter.setStationStatus(disruptions)
    }

    private fun showErrorState() {
        // Offline, only the last update time is shown. Online, the date label is shown with a
        // generic error dialog, because the failure is not explained by connectivity.
        if (!isOnline()) {
            liveButtonViewSlice.showDate(lastUpdated)
        } else {
            liveButtonViewSlice.showDateLabel(lastUpdated)
            AlertDialogs.showErrorDialog(
                this,
                getString(R.string.oops_header),
                getString(R.string.oops_message)
            )
        }
    }

    private fun updateLiveButton() {
        // After a successful load, an online device gets the placeholder and an offline one gets
        // the last update time.
        if (isOnline()) {
            liveButtonViewSlice.showPlaceholder()
        } else {
            liveButtonViewSlice.showDate(lastUpdated)
        }
    }
//endregion

    //region ExpandableHolder impl
    override fun isRefreshing(): Boolean = refreshing

    override fun isExpanded(): Boolean {
        // Iterates only the child views currently attached to the RecyclerView, so rows scrolled
        // off screen are never checked.
        for (view in binding.arrivalsRecyclerView) {
            val holder = binding.arrivalsRecyclerView.getChildViewHolder(view)
            if (holder is ExpandableHolder && holder.isExpanded()) {
                return true
            }
        }
        return false
    }

    /**
     * Like isExpanded, this reaches only attached rows, and it marks each expandable holder as
     * refreshing rather than collapsing it directly.
     */
    override fun collapseAll() {
        for (view in binding.arrivalsRecyclerView) {
            val holder = binding.arrivalsRecyclerView.getChildViewHolder(view)
            if (holder is ExpandableHolder) {
                holder.setRefreshing(true)
            }
        }
    }

    /**
     * Only stores the flag; nothing in this class reacts to it beyond isRefreshing returning it.
     */
    override fun setRefreshing(value: Boolean) {
        refreshing = value
    }
//endregion

    companion object
}
