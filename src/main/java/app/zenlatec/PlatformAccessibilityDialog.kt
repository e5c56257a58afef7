/*
 * Shows a bottom sheet about one platform on a stop-point line: its step-free access, boarding
 * method, access notes and accessible interchanges. A Platform and a StopPointLine arrive as
 * serializable arguments. onCreateView reads them, inflates the layout, computes the sheet height
 * and builds the adapters. onStart then sizes the sheet from that height, and onViewCreated binds
 * each section and logs a view event. Past the close and report buttons, nothing is bound unless
 * both arguments are present.
 */
package app.zenlatec

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.accessibility.InterchangeAdapter
import app.accessibility.PlatformAccessibilityAdapter
import app.accessibility.collectInterchangeDirections
import app.accessibility.getLineIconRes
import app.accessibility.toAccessibilityText
import app.analytics.event.PlatformAccessViewEvent
import app.analytics.event.ReportIssueButtonEvent
import app.res.R
import app.ui.binding.ButtonSize
import bottomsheet.ActivityNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.touch.setTextAndDescription
import app.ui.BaseActivity
import uk.gov.valbelix.tflgo.entities.AccessibilityBoardingMethod
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingLinearLayoutManager

class PlatformAccessibilityDialog : BottomSheetDialogFragment() {

    /**
     * Pixel height used for both peek and max height in onStart; stays 0 until onCreateView or
     * updateSheetHeight sets it.
     */
    private var sheetHeight: Int = 0
    private lateinit var binding: ButtonSize
    private lateinit var infoAdapter: PlatformAccessibilityAdapter
    private lateinit var interchangeAdapter: InterchangeAdapter
    /**
     * Both are read from arguments in onCreateView and are null when the key is absent or holds
     * another type; that null state gates all binding.
     */
    private var platform: Platform? = null
    private var stopPointLine: StopPointLine? = null

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    // The sheet takes 92% of the window height
    fun updateSheetHeight() {
        // Reads measuredHeight rather than height; a 2000 px decor view gives 1840 px, and
        // multiplying before dividing keeps integer math from truncating 92 / 100 to 0.
        sheetHeight = requireActivity().window.decorView.measuredHeight * 92 / 100
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        platform = arguments?.let {
            // From API 33 the typed getSerializable overload is used; older releases use the
            // untyped call with a safe cast, so a wrong type yields null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("EXTRA_SERVICE_PLATFORM", Platform::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("EXTRA_SERVICE_PLATFORM") as? Platform
            }
        }
        stopPointLine = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("EXTRA_SERVICE_LINE", StopPointLine::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("EXTRA_SERVICE_LINE") as? StopPointLine
            }
        }
        binding = ButtonSize.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.drawable.bg_radius_mid_a)
        // Uses the laid-out height; 1000 px gives 920 px, and a decor view not yet laid out has
        // height 0, which gives 0.
        sheetHeight = requireActivity().window.decorView.height * 92 / 100
        // Both adapters are created only under this double null check, and infoAdapter only when
        // accessibility data is present. onViewCreated reads them only under the same check, and
        // infoAdapter only once initialised, so they are never touched uninitialised.
        platform?.let { platform ->
            stopPointLine?.let { stopLine ->
                platform.accessibility?.let { accessibility ->
                    infoAdapter = PlatformAccessibilityAdapter(
                        accessibility = accessibility,
                        disruptedPlatform = platform.disruption,
                        platform = platform
                    )
                }
                // Built whenever both arguments exist, even if bindInterchanges later hides the
                // list because accessibleInterchanges is empty.
                val interchanges = collectInterchangeDirections(platform, stopLine)
                interchangeAdapter = InterchangeAdapter(interchanges)
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists only once the fragment is shown, so sizing waits for onStart; touches
        // outside the sheet do not cancel it.
        dialog?.let { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            // design_bottom_sheet is the Material sheet container; stretching it to MATCH_PARENT
            // and capping peek and max height at sheetHeight opens it at that height, and
            // skipCollapsed makes a downward drag hide it rather than stopping at a collapsed
            // state.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            behavior.setPeekHeight(sheetHeight)
            behavior.setMaxHeight(sheetHeight)
            behavior.setSkipCollapsed(true)
            // Requests a fresh layout so the changed heights take effect.
            view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the null checks, so close and report work even when the arguments are
        // missing.
        setupClickListeners()
        platform?.let { platform ->
            stopPointLine?.let { stopLine ->
                bindObdeVioAccess(platform)
                bindBoardingIcon(platform)
                bindAccessInfo(platform)
                // Runs before bindInterchanges; the interchange list gets its adapter and layout
                // manager only there. The analytics event after these calls sends empty strings
                // for a missing stop or line name.
                setupRecyclerViews()
                bindInterchanges(platform)
                (activity as BaseActivity?)?.analyticsUtil?.track(
                    PlatformAccessViewEvent(
                        platform.currentStopName ?: "",
                        platform.name,
                        stopLine.line?.name ?: ""
                    )
                )
            }
        }
    }

    private fun setupClickListeners() {
        binding.closeButton.setOnClickListener { dismissDialog(it) }
        binding.reportIssueButton.setOnClickListener { sendFeedback(it) }
    }

    private fun dismissDialog(it: View) {
        dialog?.dismiss()
    }

    private fun sendFeedback(it: View) {
        // The support email is sent regardless of arguments; the ReportIssueButtonEvent is tracked
        // only when both arguments exist, with empty strings for missing names.
        ActivityNavigator.sendSupportEmail(requireContext())
        (activity as BaseActivity?)?.let { activity ->
            platform?.let { platform ->
                stopPointLine?.let { stopLine ->
                    activity.analyticsUtil.track(
                        ReportIssueButtonEvent(
                            platform.currentStopName ?: "",
                            stopLine.line?.name ?: ""
                        ))
                }
            }
        }
    }

    private fun setupRecyclerViews() {
        // infoAdapter exists only when the platform had accessibility data; without it the list
        // has no adapter and shows no rows.
        if (::infoAdapter.isInitialized) {
            binding.accessibilityInfoList.adapter = infoAdapter
        }
        binding.accessibilityInfoList.layoutManager = createNonScrollingLinearLayoutManager(requireContext())
    }

    private fun bindBoardingIcon(platform: Platform) {
        // A null accessibility or any unlisted method falls to else and shows the generic icon;
        // LevelPlatform and DesignatedLevelAccessPoint share the wheelchair icon but differ in the
        // description read by screen readers.
        when (platform.accessibility?.boardingMethod) {
            AccessibilityBoardingMethod.ManualRamp -> {
                binding.boardingMethodIcon.setImageResource(R.drawable.platform_access_icon_ramp_a)
                binding.boardingMethodIcon.contentDescription = getString(R.string.accessible_boarding_manual_ramp_desc)
            }
            AccessibilityBoardingMethod.LevelPlatform -> {
                binding.boardingMethodIcon.setImageResource(R.drawable.icon_accessible_wheelchair_a)
                binding.boardingMethodIcon.contentDescription = getString(R.string.accessible_boarding_level_desc)
            }
            AccessibilityBoardingMethod.DesignatedLevelAccessPoint -> {
                binding.boardingMethodIcon.setImageResource(R.drawable.icon_accessible_wheelchair_a)
                binding.boardingMethodIcon.contentDescription = getString(R.string.accessible_boarding_designated_lap_desc)
            }
            else -> {
                binding.boardingMethodIcon.setImageResource(R.drawable.icon_accessible_a)
                binding.boardingMethodIcon.contentDescription = getString(R.string.accessible_boarding_default_desc)
            }
        }
    }

    private fun bindInterchanges(platform: Platform) {
        // Visibility follows platform.accessibleInterchanges, while the adapter holds the
        // collectInterchangeDirections result, so two sources decide what is shown.
        if (platform.accessibleInterchanges.isEmpty()) {
            binding.interchangeTitle.visibility = View.GONE
            binding.interchangeList.visibility = View.GONE
        } else {
            binding.interchangeTitle.visibility = View.VISIBLE
            binding.interchangeList.visibility = View.VISIBLE
            binding.interchangeList.adapter = interchangeAdapter
            binding.interchangeList.layoutManager = createNonScrollingLinearLayoutManager(requireContext())
        }
    }

    private fun bindAccessInfo(platform: Platform) {
        // A null accessibility becomes an empty string, which takes the GONE branch.
        val accessPointDisruption = platform.accessibility?.toAccessibilityText() ?: ""

        if (accessPointDisruption.isNotEmpty()) {
            binding.platformAccessInfo.visibility = View.VISIBLE
            binding.platformAccessInfo.setTextAndDescription(accessPointDisruption)
        } else {
            binding.platformAccessInfo.visibility = View.GONE
        }
    }

    private fun bindObdeVioAccess(platform: Platform) {
        // Only these three values set the title; null accessibility or any other value leaves the
        // title and interchangeOnlyInfo as the layout defines them.
        when (platform.accessibility?.obdeVioAccess) {
            ObdeVioAccess.StreetToPlatform -> {
                binding.platformAccessTitle.setTextAndDescription(getString(R.string.step_free_street_to_platform))
                binding.interchangeOnlyInfo.visibility = View.GONE
            }
            ObdeVioAccess.StreetToVehicle -> {
                // The title text is the string resource that getLineIconRes returns for this
                // platform.
                binding.platformAccessTitle.setTextAndDescription(getString(platform.getLineIconRes()))
                binding.interchangeOnlyInfo.visibility = View.GONE
            }
            ObdeVioAccess.InterchangeOnly -> {
                binding.platformAccessTitle.setTextAndDescription(getString(R.string.text_step_free_access_interchange_a))
                // InterchangeOnly is the only case that shows the extra interchange-only note; the
                // other two hide it.
                binding.interchangeOnlyInfo.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
}
