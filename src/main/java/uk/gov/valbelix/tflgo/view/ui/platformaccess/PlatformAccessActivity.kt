/*
 * Shows step-free access details for one platform of a line at a stop, built from three intent
 * extras. onCreate reads the platform, stop-point line and stop name, then builds the
 * accessibility-info adapter and the interchange adapter from the platform data. After that it
 * wires the toolbar, starts observing live state, fills the views and hooks up the live and
 * report-issue buttons. The lateinit adapters and liveButtonViewSlice are assigned before
 * initViews and setupLiveButton read them, so that order in onCreate must be kept. The live button
 * shows a placeholder while live and lastUpdated otherwise.
 */
package uk.gov.valbelix.tflgo.view.ui.platformaccess

import app.accessibility.InterchangeAdapter
import app.accessibility.PlatformAccessibilityAdapter
import app.accessibility.collectInterchangeDirections
import app.accessibility.getLineIconRes
import app.accessibility.toAccessibilityText
import app.alerts.AlertDialogs
import app.analytics.event.ReportIssueButtonEvent
import android.os.Build
import android.os.Bundle
import android.view.View
import bottomsheet.ActivityNavigator
import app.core.AccessibilityViewUtils
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CoordinatorBinding
import app.ui.BaseActivity
import java.util.Date
import app.busstop.map.JourneyLocationView
import res.R
import ui.touch.setTextAndDescription
import uk.gov.valbelix.tflgo.entities.AccessibilityBoardingMethod
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingLinearLayoutManager

@AndroidEntryPoint
class PlatformAccessActivity : BaseActivity() {

    /**
     * Inflated at the start of onCreate; every view reference below goes through it, so nothing
     * may touch it earlier.
     */
    private lateinit var binding: CoordinatorBinding

    private var lastUpdated: Date? = null
    private lateinit var stopPointName: String
    private lateinit var stopPointLine: StopPointLine
    private lateinit var platform: Platform
    private lateinit var interchangeAdapter: InterchangeAdapter
    private lateinit var infoAdapter: PlatformAccessibilityAdapter
    private lateinit var liveButtonViewSlice: JourneyLocationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CoordinatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The outer cast makes this extra mandatory: a missing extras bundle or a value of the
        // wrong type throws here and the screen never opens.
        platform =
            intent.extras?.let { extras ->
                if (Build.VERSION.SDK_INT >= 33) {
                    extras.getSerializable("EXTRA_PLATFORM", Platform::class.java)
                } else {
                    extras.getSerializable("EXTRA_PLATFORM") as? Platform
                }
            } as Platform
        // Read the same way as the platform, and equally mandatory.
        stopPointLine =
            intent.extras?.let { extras ->
                if (Build.VERSION.SDK_INT >= 33) {
                    extras.getSerializable("EXTRA_STOP_POINT_LINE", StopPointLine::class.java)
                } else {
                    extras.getSerializable("EXTRA_STOP_POINT_LINE") as? StopPointLine
                }
            } as StopPointLine
        // Optional, falling back to an empty string; it is only used in the report-issue analytics
        // event.
        stopPointName = intent.extras?.getString("EXTRA_STOP_POINT_NAME") ?: ""

        with(binding.platformAccessLiveButton) {
            liveButtonViewSlice = JourneyLocationView(this)
        }

        // The platform must carry accessibility data, since the double-bang throws otherwise.
        // Later setup methods still null-check it.
        platform.accessibility!!.let { accessibility ->
            infoAdapter = PlatformAccessibilityAdapter(
                accessibility = accessibility,
                disruptedPlatform = platform.disruption,
                platform
            )
        }

        // Built even when the interchange section will be hidden; setupInterchanges decides
        // visibility separately.
        collectInterchangeDirections(platform, stopPointLine).let { interchange ->
            interchangeAdapter = InterchangeAdapter(interchange)
        }

        setupToolbar()

        // Registered before initViews, so the live button is wired to state changes before its
        // first explicit update.
        observeLiveState()
        initViews()
        setupLiveButton()
    }

    private fun setupToolbar() = with(binding.infoToolBar) {
        toolbarBackBtn.setOnClickListener { onBackPressed() }
        crossBtn.setOnClickListener {
            // Close sets this result code before finishing. Back goes through onBackPressed, which
            // sets no result, so the caller can tell the two exits apart.
            setResult(999)
            finish()
        }

        AccessibilityViewUtils.apply {
            setContentDescriptionRes(toolbarBackBtn, R.string.go_back)
            setContentDescriptionRes(crossBtn, R.string.close)
            // Pads the app bar by the top window inset so the toolbar is not drawn under the
            // status bar.
            addPaddingTopInsetListener(appUiBarToolbar)
        }
    }

    private fun initViews() {
        updateLiveButton()
        setupObdeVioAccess()
        setupBoardingMethodIcon()
        setupAccessInfo()
        setupInfoList()
        setupInterchanges()
    }

    /**
     * Live state shows the placeholder; otherwise the button shows lastUpdated, which may be null.
     */
    private fun updateLiveButton() = if (isLive()) {
        liveButtonViewSlice.showPlaceholder()
    } else {
        liveButtonViewSlice.showDate(lastUpdated)
    }

    private fun setupLiveButton() {
        // When not live, a tap explains the stale data in an error dialog. When live, it only
        // re-shows the placeholder.
        liveButtonViewSlice.setClickListener {
            if (!isLive()) {
                AlertDialogs.showErrorDialog(this, getString(R.string.last_updated), getString(R.string.live_error_meassage))
            } else {
                liveButtonViewSlice.showPlaceholder()
            }
        }

        binding.platformAccessIssueBtn.setOnClickListener {
            // A line without a name is logged with an empty string rather than null.
            analyticsUtil.logEvent(ReportIssueButtonEvent(stopPointName, stopPointLine.line?.name.orEmpty()))
            ActivityNavigator.sendSupportEmail(this)
        }

        AccessibilityViewUtils.setRole(binding.platformAccessIssueBtn, getString(R.string.role_button))
    }

    private fun setupInfoList() {
        with(binding.listView) {
            adapter = infoAdapter
            layoutManager = createNonScrollingLinearLayoutManager(this@PlatformAccessActivity)
        }
    }

    /**
     * Does nothing when accessibility or boardingMethod is null, or for any other enum value.
     * DesignatedLevelAccessPoint reuses the level-platform icon but keeps its own description.
     */
    private fun setupBoardingMethodIcon() = platform.accessibility?.boardingMethod?.also { boardingMethod ->
        when (boardingMethod) {
            AccessibilityBoardingMethod.Unavailable -> {
                binding.imageView.setImageResource(R.drawable.ic_platform_access_help_downgrade)
                binding.imageView.contentDescription = getString(R.string.platform_access_method_unavailable)
            }

            AccessibilityBoardingMethod.ManualRamp -> {
                binding.imageView.setImageResource(R.drawable.ic_platform_access_manual_ramp)
                binding.imageView.contentDescription = getString(R.string.platform_access_method_manual_ramp)
            }

            AccessibilityBoardingMethod.LevelPlatform -> {
                binding.imageView.setImageResource(R.drawable.ic_platform_access_level_platform)
                binding.imageView.contentDescription = getString(R.string.platform_access_method_level_platform)
            }

            AccessibilityBoardingMethod.DesignatedLevelAccessPoint -> {
                binding.imageView.setImageResource(R.drawable.ic_platform_access_level_platform)
                binding.imageView.contentDescription = getString(R.string.platform_access_method_level_access)
            }

            else -> {}
        }
    }

    /**
     * Visibility depends on platform.accessibleInterchanges, not on what
     * collectInterchangeDirections returned for the adapter.
     */
    private fun setupInterchanges() {
        if (platform.accessibleInterchanges.isEmpty()) {
            binding.platformInterchangesTxt.visibility = View.GONE
            binding.secondaryList.visibility = View.GONE
        } else {
            with(binding.platformInterchangesTxt) {
                visibility = View.VISIBLE
                AccessibilityViewUtils.setHeading(this)
            }
            with(binding.secondaryList) {
                visibility = View.VISIBLE
                adapter = interchangeAdapter
                layoutManager = createNonScrollingLinearLayoutManager(this@PlatformAccessActivity)
            }
        }
    }

    private fun observeLiveState() {
        // Only the switch to not-live updates the button here. A switch back to live leaves the
        // date shown until updateLiveButton or a tap runs.
        liveStateData().observe(this) { isLive ->
            if (!isLive) {
                liveButtonViewSlice.showDate(lastUpdated)
            }
        }
    }

    private fun setupAccessInfo() {
        // A null accessibility, or an empty generated text, gives an empty string, which hides the
        // info view.
        val description = platform.accessibility?.let { it.toAccessibilityText() }.orEmpty()

        if (description.isNotEmpty()) {
            with(binding.platformAccessInfo) {
                visibility = View.VISIBLE
                setTextAndDescription(description)
            }
        } else {
            binding.platformAccessInfo.visibility = View.GONE
        }
        // Marked as a heading whether or not the info text is shown.
        AccessibilityViewUtils.setHeading(binding.platformAccessText)
    }

    private fun setupObdeVioAccess() {
        platform.accessibility?.also {
            // Each handled value sets the title. The header is shown only for InterchangeOnly and
            // hidden for the two street cases. Any other value leaves the title and header as the
            // layout defines them.
            when (it.obdeVioAccess) {
                ObdeVioAccess.StreetToPlatform -> {
                    with(binding) {
                        platformAccessTitle.setTextAndDescription(
                            getString(R.string.accessibility_footer_step_free_from_street)
                        )
                        headerView.visibility = View.GONE
                    }
                }

                ObdeVioAccess.StreetToVehicle -> {
                    with(binding) {
                        platformAccessTitle.setTextAndDescription(
                            getString(platform.getLineIconRes())
                        )
                        headerView.visibility = View.GONE
                    }
                }

                ObdeVioAccess.InterchangeOnly -> {
                    with(binding) {
                        platformAccessTitle.setTextAndDescription(
                            getString(R.string.accessibility_footer_step_free_from_interchange)
                        )
                        headerView.visibility = View.VISIBLE
                    }
                }

                else -> {}
            }
        }
        // Runs even when accessibility is null, so the title is always exposed as a heading.
        AccessibilityViewUtils.setHeading(binding.platformAccessTitle)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after super.onBackPressed so the closing screen slides down while the one
        // beneath holds still.
        overridePendingTransition(R.anim.hold, R.anim.slide_down)
    }
}
