/*
 * Shows live arrivals for one platform of a stop on one line, under a header coloured by that line
 * and above a banner that describes access to the platform or a disruption affecting it. onCreate
 * reads the platform, line, stop and an optional disruption from intent extras. It then builds the
 * header, the list and the live button, registers the observers, and asks the view model to load
 * arrivals. Results come back through a LiveData observer: a Data state fills the list unless a
 * disruption hides it, and an Error state empties the list and, when online, shows a dialog. The
 * time of the last successful load is stored and shown on the live button while offline. A 999
 * result from a child screen is passed back up so the calling screens close in turn.
 */
package uk.gov.valbelix.tflgo.view.ui.platformarrivals

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ui.touch.appendDescriptionSuffix
import ui.touch.setTextAndDescription
import ui.touch.setTextWithSuffixDescription
import app.analytics.event.PlatformAccessViewEvent
import arrivals.ArrivalsAdapter
import arrivals.ArrivalsListener
import arrivals.SpacingItemDecoration
import app.ui.binding.PlatformArrivalsBinding
import app.alerts.AlertDialogs
import app.linestatus.colors.StopTextUtils
import app.torrelin.JalteVioData
import app.torrelin.JalteVioType
import app.featureflags.FlagPair
import app.busstop.map.JourneyLocationView
import bottomsheet.ActivityNavigator
import app.res.AnimRes
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.ResIdsFour
import app.core.AccessibilityViewUtils
import app.core.StatusBarHelper
import uk.gov.valbelix.tflgo.entities.AccessibilityBoardingMethod
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.PlatformAccessibility
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.ObdeVioAccessibility
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import java.util.Date

class PlatformArrivalsActivity : PlatformArrivalsBaseActivity() {

    /**
     * The view model is scoped to this activity by viewModels(), so it survives configuration
     * changes, and a new observer receives its last arrivals state again.
     */
    private val viewModelDelegate: PlatformArrivalsViewModel by viewModels()
    private val arrivalsViewModel
        get() = viewModelDelegate

    /**
     * Empty when the extra is absent. It is used as the analytics stop name and as a navigation
     * argument, and it is copied into platform.currentStopName.
     */
    private lateinit var stopPointName: String
    lateinit var stopPoint: StopPoint
    private lateinit var platform: Platform
    private lateinit var stopPointLine: StopPointLine
    /**
     * Null means no disruption was passed. In that case isStatusShownAsDisruption is false and the
     * empty state always uses the plain no_arrivals text.
     */
    private var disruption: JalteVioData? = null
    private var disruptionType: JalteVioType? = null
    private  var obdeVioEnabled: Boolean = false
    /**
     * Wraps binding.arrivalsLiveButton. It must be created in onCreate before setupLiveButton and
     * the observers, because they all call into it.
     */
    private lateinit var liveButtonViewSlice: JourneyLocationView
    private lateinit var adapter: ArrivalsAdapter
    /**
     * Null until the first Data state arrives. It is passed as-is to showDate and showDateLabel
     * and, as offlineTimestamp, to the service screen.
     */
    private var lastUpdated: Date? = null
    /**
     * Not assigned anywhere in this class, and it is read only inside the arrival tap handler.
     * Reading this lateinit property before it is set throws.
     */
    lateinit var serviceDiagramFeatureFlag: FlagPair


    private lateinit var binding: PlatformArrivalsBinding

    companion object

    /**
     * Reports RESULT_OK rather than 999, so a caller using handleActivityResult stays open. The
     * toolbar back button also routes here, so both exits play the back_enter/back_exit
     * transition.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
        overridePendingTransition(AnimRes.back_enter, AnimRes.back_exit)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PlatformArrivalsBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // On API 33+ the typed getSerializable is used, and below that the deprecated untyped call
        // with a safe cast. The outer cast to Platform throws if the extras or the entry are
        // missing, so this extra is required. The line and stop point extras below follow the same
        // pattern.
        platform = intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("EXTRA_PLATFORM", Platform::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("EXTRA_PLATFORM") as? Platform
            }
        } as Platform
        stopPointLine = intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= 33)
                it.getSerializable("EXTRA_STOP_POINT_LINE", StopPointLine::class.java)
            else
                @Suppress("DEPRECATION")
                it.getSerializable("EXTRA_STOP_POINT_LINE") as? StopPointLine
        } as StopPointLine
        stopPointName = intent?.extras?.getString("EXTRA_STOP_POINT_NAME") ?: ""
        stopPoint = intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("EXTRA_STOP_POINT_DATA", StopPoint::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("EXTRA_STOP_POINT_DATA") as? StopPoint
            }
        } as StopPoint
        // Unlike the three required extras, a missing or mistyped disruption simply yields null
        // and nothing throws.
        disruption = intent?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializableExtra("EXTRA_DISRUPTION_DATA", JalteVioData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializableExtra("EXTRA_DISRUPTION_DATA") as? JalteVioData
            }
        }
        disruptionType = disruption?.jalteVioType
        // The !! throws only when the intent has no extras at all. A missing key makes getBoolean
        // return false.
        obdeVioEnabled = intent?.extras!!.getBoolean("EXTRA_STEP_FREE_ENABLED")
        liveButtonViewSlice = JourneyLocationView(binding.arrivalsLiveButton)


        // setupArrivalsList must run before observeViewState, since the observer callbacks write
        // to adapter, which is lateinit and created there.
        setupStopHeader()
        setupArrivalsList()
        observeViewState()
        observeLiveAvailability()
        setupLiveButton()
        bindHeader()

        // The load starts only after the observers are registered, and its outcome is delivered
        // through observeViewState.
        arrivalsViewModel.loadArrivals(platform, stopPoint)

        // This Platform instance is the same object later passed to the platform access and
        // service screens, so they see currentStopName.
        platform.currentStopName = stopPointName
    }

    /**
     * Colours come from UiLineProperties.fromId(lineId, true). National Rail lines clear the title
     * text, put the rail icon at its end, and leave the back and close buttons uncoloured. Other
     * lines clear any title icon and tint both buttons.
     */
    private fun setupStopHeader() {
        val isNationalRail = Lines.isNationalRail(stopPointLine.lineId)
        val uiLineProperties: UiLineProperties = UiLineProperties.fromId(stopPointLine.lineId, true)
        val lineColor = getColor(uiLineProperties.lineColour)
        val iconColor = getColor(uiLineProperties.iconColour)
        val lineTextOverlayColor = getColor(uiLineProperties.lineTextOverlayColour)
        binding.toolbar.appUiBarToolbar.setBackgroundColor(lineColor)

        if (isNationalRail) {
            binding.toolbar.toolbarTitle.text = ""
            binding.toolbar.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                DrawableRes.ic_national_rail,
                0
            )
        } else {
            binding.toolbar.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            // SRC_IN takes the icon's shape from its alpha and fills it entirely with iconColor.
            binding.toolbar.toolbarBackBtn.setIconColorFilter(
                PorterDuffColorFilter(
                    iconColor,
                    PorterDuff.Mode.SRC_IN
                )
            )
            binding.toolbar.toolbarBackBtn.setColors(
                uiLineProperties.appTopBarBtnDefaultColor,
                uiLineProperties.appTopBarBtnPressedColor
            )
            binding.toolbar.crossBtn.setIconColorFilter(
                PorterDuffColorFilter(
                    iconColor,
                    PorterDuff.Mode.SRC_IN
                )
            )
            binding.toolbar.crossBtn.setColors(
                uiLineProperties.appTopBarBtnDefaultColor,
                uiLineProperties.appTopBarBtnPressedColor
            )

        }

        AccessibilityViewUtils.setContentDescriptionRes(
            binding.toolbar.toolbarBackBtn,
            ResIdsFour.back_button_description
        )
        AccessibilityViewUtils.setContentDescriptionRes(
            binding.toolbar.crossBtn,
            ResIdsFour.close_button_description
        )

        // The direction and platform sit on the line's colour, as the app bar above them does.
        binding.directionPlatformWrapper.setBackgroundColor(lineColor)
        binding.directionText.setTextColor(lineTextOverlayColor)
        binding.platformText.setTextColor(lineTextOverlayColor)



        // Prefers groupName, then a label derived from direction. Example: groupName null and
        // direction "N" gives getString(directionLabel("N")). When both are null the direction
        // text is hidden.
        if (platform.groupName != null) {
            val platformGroupName = platform.groupName
            binding.directionText.text = platformGroupName
        } else {
            if (platform.direction != null) {
                val cardinalDirection = platform.direction
                binding.directionText.text =
                    getString(StopTextUtils.directionLabel(cardinalDirection!!))
            } else binding.directionText.visibility = View.GONE
        }

        // A platform still waiting for its number shows platform_number_pending instead of the
        // formatted platform_number string.
        binding.platformText.text = if (platform.isWaitingPlatformNumber()) {
            getString(ResIdsFour.platform_number_pending)
        } else {
            getString(ResIdsFour.platform_number, platform.number)
        }
        // Grouping makes a screen reader announce direction and platform as one item, using the
        // combined description set next.
        AccessibilityViewUtils.groupForAccessibility(binding.directionPlatformWrapper)
        binding.directionPlatformWrapper.contentDescription =
            "${binding.directionText.text} ${binding.platformText.text}"
        binding.toolbar.toolbarBackBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        binding.toolbar.crossBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // 999 asks the calling screens to close as well
                setResult(999)
                finish()
            }
        })
        AccessibilityViewUtils.addTopMarginInsetListener(binding.toolbar.appUiBarToolbar)
        // The light flag passed is the inverse of the line's isIconColourLight.
        StatusBarHelper.setStatusBarStyle(this, light = !uiLineProperties.isIconColourLight)
    }
    /**
     * Any result code other than 999 is ignored and this screen stays open. On 999 the code is
     * forwarded and this screen finishes, so the close request moves one level further up.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == 999) {
            setResult(999)
            finish()
        }
    }

    /**
     * Registered in a property initializer, so registration happens before the activity is
     * started, as the Activity Result API requires. It is handed to the platform access screen.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        handleActivityResult(result)
    }

    /**
     * Starts from the non-disrupted style with the access-type line hidden. That line only appears
     * for StreetToPlatform when boardingMethod is Unavailable. The Unavailable case replaces the
     * button description and hides the arrow, while the other handled cases show the arrow and
     * append a suffix to the existing description. Unhandled values change only the style.
     */
    private fun bindAccessibility(accessibility: PlatformAccessibility) {
        applyDisruptionStyle(isDisrupted = false)
        binding.platformArrivalsObdevioAccesstypeText.visibility = View.GONE
        when (accessibility.obdeVioAccess) {
            ObdeVioAccess.Unavailable -> {
                binding.platformArrivalsObdevioIcon.setImageResource(DrawableRes.ic_step_free_unavailable)
                binding.platformArrivalsObdevioText.setTextAndDescription(getString(ResIdsFour.step_free_unavailable))

                binding.platformArrivalsObdevioArrow.visibility = View.GONE
                binding.platformArrivalsObdevioButton.contentDescription = getString(ResIdsFour.step_free_unavailable)
            }
            ObdeVioAccess.StreetToPlatform -> {
                binding.platformArrivalsObdevioIcon.setImageResource(DrawableRes.ic_step_free_platform)
                binding.platformArrivalsObdevioText.setTextWithSuffixDescription(getString(ResIdsFour.step_free_street_to_platform))
                binding.platformArrivalsObdevioArrow.visibility = View.VISIBLE
                binding.platformArrivalsObdevioButton.appendDescriptionSuffix(getString(
                    ResIdsFour.step_free_street_to_platform))

                if (accessibility.boardingMethod == AccessibilityBoardingMethod.Unavailable) {
                    binding.platformArrivalsObdevioAccesstypeText.visibility = View.VISIBLE
                    binding.platformArrivalsObdevioAccesstypeText.setTextAndDescription(getString(
                        ResIdsFour.step_free_boarding_unavailable))
                }
            }
            ObdeVioAccess.StreetToVehicle -> {
                binding.platformArrivalsObdevioIcon.setImageResource(DrawableRes.ic_step_free_vehicle)
                // Tram and cable car get their own wording, and every other line gets the generic
                // street_to_vehicle text.
                val typeText = when (platform.lineId) {
                    Lines.Tram.id -> getString(ResIdsFour.step_free_street_to_tram)
                    Lines.LondonCableCar.id -> getString(ResIdsFour.step_free_street_to_cable_car)
                    else -> getString(ResIdsFour.step_free_street_to_vehicle)
                }
                binding.platformArrivalsObdevioText.setTextAndDescription(typeText)

                binding.platformArrivalsObdevioArrow.visibility = View.VISIBLE
                binding.platformArrivalsObdevioButton.appendDescriptionSuffix(typeText)
            }
            ObdeVioAccess.InterchangeOnly -> {
                // Shows the vehicle icon when vehicleAccess is true, otherwise the platform icon.
                val iconRes = if (accessibility.vehicleAccess) {
                    DrawableRes.ic_step_free_vehicle
                } else {
                    DrawableRes.ic_step_free_platform
                }
                binding.platformArrivalsObdevioIcon.setImageResource(iconRes)

                binding.platformArrivalsObdevioText.setTextWithSuffixDescription(getString(ResIdsFour.step_free_interchange_only))
                binding.platformArrivalsObdevioArrow.visibility = View.VISIBLE
                binding.platformArrivalsObdevioButton.appendDescriptionSuffix(getString(ResIdsFour.step_free_interchange_only))
            }
            else -> Unit
        }
    }

    /**
     * Both handled cases show the arrow and replace, rather than append to, the button
     * description. Any other accessibility value leaves the icon and text as they were laid out,
     * in disrupted colours.
     */
    private fun bindDisruption(disruption: DisruptedPlatform) {
        applyDisruptionStyle(isDisrupted = true)
        when (disruption.accessibility) {
            ObdeVioAccessibility.NoObdeVioAccess -> {
                binding.platformArrivalsObdevioIcon.setImageResource(DrawableRes.ic_disruption_no_step_free)
                binding.platformArrivalsObdevioText.setTextAndDescription(getString(ResIdsFour.disruption_no_step_free_access))
                binding.platformArrivalsObdevioArrow.visibility = View.VISIBLE
                binding.platformArrivalsObdevioButton.contentDescription = getString(ResIdsFour.disruption_no_step_free_access)
            }
            ObdeVioAccessibility.ReducedAccess -> {
                binding.platformArrivalsObdevioIcon.setImageResource(DrawableRes.ic_disruption_reduced_access)
                binding.platformArrivalsObdevioText.setTextAndDescription(getString(ResIdsFour.disruption_reduced_access))
                binding.platformArrivalsObdevioArrow.visibility = View.VISIBLE
                binding.platformArrivalsObdevioButton.contentDescription = getString(ResIdsFour.disruption_reduced_access)
            }
            else -> Unit
        }
    }

    /**
     * Switches the arrow icon, banner background and text colour together. Each bind function
     * calls it first, so the three always agree.
     */
    private fun applyDisruptionStyle(isDisrupted: Boolean) {
        val iconRes = if (isDisrupted) DrawableRes.ic_arrow_disrupted else DrawableRes.ic_arrow
        binding.platformArrivalsObdevioArrow.setImageResource(iconRes)

        binding.platformArrivalsObdevioContainer.setBackgroundColor(
            getColor(
                if (isDisrupted) ColorRes.disrupted_background else ColorRes.step_free_background
            )
        )

        binding.platformArrivalsObdevioText.setTextColor(
            getColor(
                if (isDisrupted) ColorRes.disrupted_text else ColorRes.step_free_text
            )
        )
    }

    /**
     * Precedence is disruption first, then accessibility, then unknown. The click listener is set
     * in every case, and notifyClick decides whether a tap does anything.
     */
    private fun bindHeader() {
        if (platform.disruption != null) {
            bindDisruption(platform.disruption!!)
        } else {
            if (platform.accessibility != null) {
                bindAccessibility(platform.accessibility!!)
            } else {
                bindUnknownAccessibility()
            }
        }

        binding.platformArrivalsObdevioButton.setOnClickListener {
            notifyClick()
        }
    }

    private fun notifyClick() {
        // Opens platform access only when accessibility exists and is not Unavailable. This check
        // ignores disruption: with a disruption shown and accessibility StreetToVehicle, a tap
        // still opens the screen. The analytics event is sent first, with an empty line name when
        // the line is null.
        if (platform.accessibility != null && platform.accessibility?.obdeVioAccess != ObdeVioAccess.Unavailable) {
            analyticsTracker().track(
                PlatformAccessViewEvent(
                    stopName = stopPointName,
                    platformName = platform.name,
                    lineName = stopPointLine.line?.name.orEmpty()
                )
            )
            ActivityNavigator.startPlatformAccess(
                activity = this,
                stopPointName = stopPointName,
                line = stopPointLine,
                platform = platform,
                resultLauncher = resultLauncher
            )
        }
    }

    /**
     * The arrow is hidden, but the click listener from bindHeader stays attached. A tap does
     * nothing here because accessibility is null.
     */
    private fun bindUnknownAccessibility() {
        applyDisruptionStyle(isDisrupted = false)
        binding.platformArrivalsObdevioIcon.setImageResource(DrawableRes.ic_step_free_unknown)
        binding.platformArrivalsObdevioText.setTextAndDescription(getString(ResIdsFour.step_free_unknown))
        binding.platformArrivalsObdevioArrow.visibility = View.GONE
        binding.platformArrivalsObdevioButton.contentDescription = getString(ResIdsFour.step_free_unknown)
    }

    private fun setupArrivalsList() {
        // A tap opens the service screen behind a flag chosen by the line. Frequent services need
        // isDefaultOnFlagEnabled, and other services need isDefaultOffFlagEnabled. When that flag
        // is off, the tap does nothing, and isFrequent mirrors which branch ran.
        adapter = ArrivalsAdapter(object : ArrivalsListener {
            override fun onArrivalClick(destination: String, arrival: Arrival) {
                if (stopPointLine.isFrequentService) {
                    if(serviceDiagramFeatureFlag.isDefaultOnFlagEnabled()) {
                        ActivityNavigator.startServiceCaldeFen(
                            activity = this@PlatformArrivalsActivity,
                            platform = platform,
                            line = stopPointLine,
                            arrival = arrival,
                            stopName = stopPointName,
                            destination = destination,
                            isFrequent = true,
                            obdeVioEnabled = obdeVioEnabled,
                            offlineTimestamp = lastUpdated
                        )
                    }
                } else {
                    if(serviceDiagramFeatureFlag.isDefaultOffFlagEnabled()) {
                        ActivityNavigator.startServiceCaldeFen(
                            activity = this@PlatformArrivalsActivity,
                            platform = platform,
                            line = stopPointLine,
                            arrival = arrival,
                            stopName = stopPointName,
                            destination = destination,
                            isFrequent = false,
                            obdeVioEnabled = obdeVioEnabled,
                            offlineTimestamp = lastUpdated
                        )
                    }
                }
            }
        })

        // getDimensionPixelSize rounds and never returns 0 for a non-zero dimension.
        // getDimensionPixelOffset, used for the top spacing, truncates.
        binding.platformArrivalsList.addItemDecoration(
            SpacingItemDecoration(
                sideSpacing = resources.getDimensionPixelSize(DimenRes.arrival_item_spacing),
                bottomSpacing = resources.getDimensionPixelSize(DimenRes.arrival_last_item_spacing),
                topSpacing = resources.getDimensionPixelOffset(DimenRes.arrival_list_bottom_spacing)
            )
        )

        binding.platformArrivalsList.adapter = adapter
        // With scrolling disabled and auto-measure on, the list measures to the full height of its
        // items and never scrolls by itself.
        binding.platformArrivalsList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
            override fun isAutoMeasureEnabled() = true
            override fun supportsPredictiveItemAnimations() = true
        }
    }

    private fun setupLiveButton() {
        // Offline, a tap only shows a dialog and sends no request. Online, the button is cleared
        // with showEmpty and the arrivals are reloaded, with the result returning through
        // observeViewState.
        liveButtonViewSlice.setClickListener {

            if (!isOnline()) {
                AlertDialogs.showErrorDialog(
                    context = this@PlatformArrivalsActivity,
                    title = getString(ResIdsFour.offline_title),
                    message = getString(ResIdsFour.offline_message)
                )

            } else {
                liveButtonViewSlice.showEmpty()
                arrivalsViewModel.loadArrivals(platform, stopPoint)
            }
        }
    }

    private fun observeLiveAvailability() {
        onlineState().observe(this) { isAvailable ->
            onLiveAvailabilityChanged(isAvailable)
        }
    }

    /**
     * Only the switch to offline acts, showing the last update time. Coming back online changes
     * nothing until the next load updates the button.
     */
    private fun onLiveAvailabilityChanged(isArrivalsAvailable: Boolean) {
        if (!isArrivalsAvailable) {
            liveButtonViewSlice.showDate(lastUpdated)
        }
    }

    /**
     * Only Error and Data are handled, and the when is a statement, so any other state class is
     * ignored.
     */
    private fun observeViewState() {
        arrivalsViewModel.getArrivalsLiveData().observe(
            this, Observer { viewState ->
                when (viewState) {
                    is PlatformArrivalsState.Error -> refreshArrivals()
                    is PlatformArrivalsState.Data -> applyLoadedState(viewState)
                }
            }
        )
    }

    /**
     * On error the list is emptied and the empty state shown. Offline, only the last update date
     * is shown. Online, showDateLabel is used and an error dialog appears.
     */
    private fun refreshArrivals() {

        setEmptyStateVisible(true)
        adapter.items = emptyList()

        if (!isOnline()) {
            liveButtonViewSlice.showDate(lastUpdated)
        } else {
            liveButtonViewSlice.showDateLabel(lastUpdated)
            AlertDialogs.showErrorDialog(
                context = this@PlatformArrivalsActivity,
                title = getString(ResIdsFour.arrivals_error_title),
                message = getString(ResIdsFour.arrivals_error_message)
            )

        }

    }

    /**
     * Frequent services use the compact layout. When isStatusShownAsDisruption is true the loaded
     * arrivals are dropped. Example: a disruption of a type in liveTypes() gives an empty list and
     * a visible empty state.
     */
    private fun applyLoadedState(viewState: PlatformArrivalsState.Data) {

        adapter.compact = stopPointLine.isFrequentService
        val items =
            if (isStatusShownAsDisruption()) {
                emptyList()
            } else {
                viewState.arrivals
            }
        adapter.items = items

        // Stored before updateLiveButton so an offline button shows the time of this load.
        lastUpdated = viewState.lastUpdated
        updateLiveButton()
        setEmptyStateVisible(adapter.items.isEmpty())
    }

    private fun setEmptyStateVisible(isVisible: Boolean) {

        // The text is set even when hiding the view. With a disruption status, RealTimeClosure
        // still uses the plain no_arrivals text and every other type uses no_arrivals_disrupted.
        // Without a disruption status, the text is no_arrivals.
        binding.platformEmptyState.text = when {
            isStatusShownAsDisruption() -> {
                when (disruption?.jalteVioType) {
                    JalteVioType.RealTimeClosure -> getString(ResIdsFour.no_arrivals)
                    else -> getString(ResIdsFour.no_arrivals_disrupted)
                }
            }
            else -> getString(ResIdsFour.no_arrivals)
        }

        if (isVisible) {
            AccessibilityViewUtils.show(binding.platformEmptyState)
        } else {
            AccessibilityViewUtils.hide(binding.platformEmptyState)
        }
    }

    /**
     * Online shows the placeholder; offline shows lastUpdated, which may be null.
     */
    private fun updateLiveButton() {
        if (!isOnline()) {
            liveButtonViewSlice.showDate(lastUpdated)
        } else {
            liveButtonViewSlice.showPlaceholder()
        }
    }

    // Arrivals are hidden for live disruption types, or when both the line and this platform are disrupted
    private fun isStatusShownAsDisruption(): Boolean {

        // With no disruption both safe calls yield null, and comparing null with true gives false.
        // Example: a non-live type whose line matches but whose platform does not gives false, so
        // arrivals are shown.
        val isLineDisrupted = disruption?.containsLine(stopPointLine.lineId) == true
        val isPlatformDisrupted = disruption?.matchesPlatform(platform) == true

        // disruptionType was taken from disruption in onCreate, and neither is reassigned
        // afterwards, so it matches the disruption?.jalteVioType read in setEmptyStateVisible.
        return (disruptionType != null && disruptionType in JalteVioType.liveTypes()) || (isLineDisrupted && isPlatformDisrupted)
    }

}
