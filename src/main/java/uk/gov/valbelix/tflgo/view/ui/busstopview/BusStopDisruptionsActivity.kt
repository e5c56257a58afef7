package uk.gov.valbelix.tflgo.view.ui.busstopview

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.alerts.AlertDialogs.showErrorDialog
import app.busstop.map.JourneyLocationView
import app.core.AccessibilityViewUtils
import app.core.StatusBarHelper
import app.decoration.ItemSpacingDecoration
import app.journey.legs.ServiceListAdapter
import app.res.R
import app.ui.ArrivalTexts
import app.ui.binding.ComposeListBinding
import app.ui.compose.ComposableSingletons
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState
import java.util.Date

class BusStopDisruptionsActivity : BusStopDisruptionsActivityInjectionBase() {

    private lateinit var binding: ComposeListBinding
    private lateinit var adapter: ServiceListAdapter
    private lateinit var liveButtonSlice: JourneyLocationView
    private lateinit var routeDisruptionViewState: DisruptionsState.Data
    /**
     * Null until an Active or Inactive render copies it from the latest data, so the live button
     * may be asked to show a null date before then.
     */
    private var lastUpdated: Date? = null
    private lateinit var nearbyBusStop: NearbyBusStop
    private lateinit var journeys: ArrayList<String>
    private val viewModel: BusStopDisruptionsViewModel by viewModels()
    /**
     * Starts as DefaultStyle, so assigning DefaultStyle again (as loadDisruptions does for an open
     * stop) renders nothing; only a real change triggers renderState.
     */
    private var screenState: PanelStyle = PanelStyle.DefaultStyle
        set(value) {
            if (field != value) {
                // The field is stored before renderState runs because applyToolbarTheme reads
                // screenState for its label and colour.
                field = value
                renderState(value)
            }
        }

    private fun observeViewModel() {
        // When this emits false, the live button falls back to showing the last update time; other
        // values leave it untouched.
        getLiveStatus().observe(this) {
            if (it == false) {
                liveButtonSlice.showDate(lastUpdated)
            }
        }

        viewModel.caldeFenLiveData.observe(this) {
            when (it) {
                is DisruptionsState.Data -> {
                    // Stored before the state change so showJourneysState and showNoJourneysState,
                    // which read it, always see this emission's list.
                    routeDisruptionViewState = it
                    // A closed stop keeps its warning state whatever the disruptions are
                    val newState = when {
                            screenState == PanelStyle.WarningStyle -> PanelStyle.WarningStyle
                            it.disruptions.isNotEmpty() -> PanelStyle.ActiveStyle
                            else -> PanelStyle.InactiveStyle
                        }
                    // The setter skips equal values, so a refresh that stays Active (say 2
                    // disruptions, then 3) calls renderState directly to show the new list and
                    // timestamp.
                    if (newState == screenState) renderState(newState) else screenState = newState
                    // Runs after rendering so an offline button shows the lastUpdated value just
                    // copied in by the render.
                    updateLiveButton()
                }
                is DisruptionsState.Loading -> handleLiveUpdateToggle()
            }
        }

        // Each emission replaces the stop used by later reloads; a fully closed stop forces
        // WarningStyle, but an open one never moves the screen out of WarningStyle.
        viewModel.stopDisruptionsLiveData.observe(this) {
            nearbyBusStop = it
            if (it.isFullyClosed()) screenState = PanelStyle.WarningStyle
        }
    }

    private fun setupListeners() {
        binding.sideFooter.toolbarBackBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        binding.sideFooter.crossBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                finishAffinity()
            }
        })

        // Offline taps only show the dialog and return, so no request is made; online taps clear
        // the button and reload with the current stop and journeys.
        liveButtonSlice.setClickListener {
            if (!isConnected2()) {
                showErrorDialog(
                    this,
                    getString(R.string.dialog_offline_title),
                    getString(R.string.dialog_offline_message)
                )
                return@setClickListener
            }
            liveButtonSlice.showEmpty()
            viewModel.loadStopDisruptions(nearbyBusStop, journeys)
        }
    }

    private fun setupRecyclerView() {
        binding.listView.apply {
            layoutManager = LinearLayoutManager(this@BusStopDisruptionsActivity)
            val bottom = this@BusStopDisruptionsActivity.resources.getDimensionPixelSize(R.dimen.disruption_item_spacing)
            // Only bottom spacing is added, so items are separated vertically with no side or top
            // inset.
            addItemDecoration(ItemSpacingDecoration(0, 0, bottom = bottom))
        }
        adapter = ServiceListAdapter()
        binding.listView.adapter = adapter
    }

    private fun showClosedState() {
        applyToolbarTheme()
        binding.sideFooter.appUiBarToolbar.setBackgroundColor(getColor(R.color.brand))
        binding.sideFooter.crossBtn.setColors(R.color.toolbar_button_background, R.color.white)
        binding.sideFooter.toolbarBackBtn.setColors(R.color.toolbar_button_background, R.color.white)
        binding.headerText.visibility = View.VISIBLE
        supportActionBar?.setDisplayShowTitleEnabled(false)
        AccessibilityViewUtils.runWhenLaidOut(binding.sideFooter.appUiBarToolbar)
        // The status bar takes the colour of the current style, which is WarningStyle when this
        // path runs.
        StatusBarHelper.setStatusBarStyle(this, getColor(screenState.colorRes), true)
        StatusBarHelper.applyTransparentStatusBar(this)
        updateLiveButton()
    }

    private fun showJourneysState() {
        applyToolbarTheme()
        StatusBarHelper.setStatusBarStyle(this, light = true)
        binding.listView.visibility = View.VISIBLE
        // adapter must already exist, which setupRecyclerView ensures in onCreate before any data
        // can arrive.
        adapter.setItems(routeDisruptionViewState.disruptions)
        lastUpdated = routeDisruptionViewState.lastUpdated
    }

    private fun showLoadingState() {
        binding.disruptionTitle.text = getString(R.string.busstop_disruptions_loading)
        AccessibilityViewUtils.setHeading(binding.disruptionTitle)
        binding.busLoadingView.setContent(ComposableSingletons.loadingContent)
        AccessibilityViewUtils.requestAccessibilityFocus(binding.busLoadingView)
    }

    /**
     * Called on each Loading emission: offline it only shows the stored date; online it shows the
     * date label and also raises the warning dialog.
     */
    private fun handleLiveUpdateToggle() {
        if (!isConnected2()) {
            liveButtonSlice.showDate(lastUpdated)
        } else {
            liveButtonSlice.showDateLabel(lastUpdated)
            showErrorDialog(
                this,
                getString(R.string.dialog_busstop_warning_title),
                getString(R.string.dialog_busstop_warning_message)
            )
        }
    }

    private fun showNoJourneysState() {
        applyToolbarTheme()
        StatusBarHelper.setStatusBarStyle(this, light = true)
        binding.actionRow.visibility = View.VISIBLE
        // The footer shows the device's current time at render, not the data's lastUpdated, which
        // is kept separately for the live button.
        binding.footerText.text = getString(R.string.busstop_disruption_arrivals_updated,
            ArrivalTexts.formatTime(Date()))
        lastUpdated = routeDisruptionViewState.lastUpdated
    }

    private fun loadDisruptions() {
        // For a closed stop this changes the style from DefaultStyle and renders the closed view
        // before the request is sent.
        screenState = if (nearbyBusStop.isFullyClosed()) {
            PanelStyle.WarningStyle
        } else {
            PanelStyle.DefaultStyle
        }
        viewModel.loadStopDisruptions(nearbyBusStop, journeys)
    }

    private fun updateLiveButton() {
        if (isConnected2()) {
            liveButtonSlice.showPlaceholder()
        } else {
            liveButtonSlice.showDate(lastUpdated)
        }
    }

    /**
     * All four content areas are hidden first so that each show method only has to reveal its own
     * section.
     */
    private fun renderState(busStopScreenState: PanelStyle) {
        binding.listView.visibility = View.GONE
        binding.actionRow.visibility = View.GONE
        binding.busLoadingView.visibility = View.GONE
        binding.headerText.visibility = View.GONE
        when (busStopScreenState) {
            PanelStyle.DefaultStyle -> showLoadingState()
            PanelStyle.WarningStyle -> showClosedState()
            PanelStyle.ActiveStyle -> showJourneysState()
            PanelStyle.InactiveStyle -> showNoJourneysState()
        }
    }

    private fun applyToolbarTheme() {
        // Label and background both come from the current screenState, so every state shares one
        // styling path.
        binding.disruptionTitle.text = getString(screenState.labelRes)
        AccessibilityViewUtils.setHeading(binding.disruptionTitle)
        binding.bodyLayout.setBackgroundColor(getColor(screenState.colorRes))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after super so the back animation replaces the default transition for this
        // finish.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ComposeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // API 33 and above use the typed overload; older versions use the deprecated call with a
        // safe cast.
        val serializableExtra = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_NEARBY_BUS_STOP", NearbyBusStop::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("EXTRA_NEARBY_BUS_STOP") as? NearbyBusStop
        }
        // This cast throws if the extra is missing or of another type, ending onCreate.
        nearbyBusStop = serializableExtra as NearbyBusStop
        // Created before setupListeners and observeViewModel, both of which use it.
        liveButtonSlice = JourneyLocationView(binding.liveButton)
        setupRecyclerView()
        setupListeners()
        // Observers are registered before loadDisruptions so the first emissions from the request
        // are received.
        observeViewModel()
        // Must be read before loadDisruptions, which passes it to the view model; a missing extra
        // throws here.
        journeys = intent.getStringArrayListExtra("EXTRA_ROUTE_JOURNEY")!!
        loadDisruptions()
    }

    companion object
}
