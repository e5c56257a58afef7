/*
 * Shows one transit line in a sliding panel: it reads a line id from its arguments, colours its
 * header from UiLineProperties, embeds a LineDetailFragment child, and observes
 * LineDetailStatusViewModel to fill a status text and the live-update slice. The host MapActivity
 * drives it through the PanelStateListener callbacks. Slide progress is mirrored onto the
 * MotionLayout, and expansion paints the status bar and background with the line colour.
 * Collapsing, or sliding below 95%, undoes that through resetPanelState. The expanded flag is the
 * shared state that decides whether a reset is due; it is saved across recreation and gates the
 * top-bar button. onCreateView must run before the other callbacks, since binding, mapActivity and
 * lineId are set there; only onPanelSlide guards against an unset binding.
 */
package app.linedetail

import app.alerts.AlertDialogs
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.R
import app.ui.BaseActivity
import app.ui.BaseFragment
import app.linestatus.colors.DrawableUtils
import app.core.AccessibilityViewUtils
import app.core.ViewLayoutHelper
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.HomeScreenBinding
import app.featureflags.WelraLioAttemptProvider
import java.util.Date
import javax.inject.Inject
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineDetailStatusViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineViewState
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapViewModel
import uk.gov.valbelix.tflgo.view.ui.stopview.PanelStateListener
import app.busstop.map.JourneyLocationView

@AndroidEntryPoint
class LineDetailPanelFragment : BaseFragment(), PanelStateListener {
    /**
     * Set in bindLine; outside callers can check hasUiLine first, because reading it before
     * onCreateView throws.
     */
    lateinit var uiLine: UiLineProperties
    /**
     * Resolved colour int, 0 until bindLine runs. It tints the header and is applied to the status
     * bar and background on expansion.
     */
    private var lineColour: Int = 0
    private lateinit var binding: HomeScreenBinding
    private lateinit var mapActivity: MapActivity
    /**
     * True after onPanelExpanded or setFullyExpanded(true), and cleared by resetPanelState.
     * Collapse and slide reset the styling only while it is true.
     */
    private var expanded = false
    /**
     * ownerProducer scopes the view model to this fragment, so each panel instance keeps its own
     * status state.
     */
    private val lineDetailStatusViewModel: LineDetailStatusViewModel by viewModels(
        ownerProducer = { this },
    )
    private val mapViewModel: MapViewModel by activityViewModels()
    private lateinit var liveButtonSlice: JourneyLocationView
    private var lastUpdated: Date? = null
    private lateinit var lineId: String
    /**
     * Set by applyLineColours and read by updateLiveButtonColours, so bindLine must run before the
     * first status result is observed.
     */
    private lateinit var lineColours: UiLineProperties
    private lateinit var detailFragment: LineDetailFragment
    /**
     * Mirrors the activity's live flag; while it is true the section content is hidden and no date
     * is shown.
     */
    private var liveButtonVisible: Boolean = true

    @Inject
    lateinit var garleRioFeatureStatusUseCase: WelraLioAttemptProvider
    private val notificationSettingsViewModel: NotificationSettingsViewModel by viewModels(
        ownerProducer = { this },
    )

    private fun observeLineStatus(lineId: String) {
        this.lineId = lineId
        lineDetailStatusViewModel.loadLineStatus(lineId)
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed;
        // results go to showLineStatus.
        lineDetailStatusViewModel.state.observe(viewLifecycleOwner) { results ->
            showLineStatus(results)
        }
    }

    // This is to reset  ui to default state as the line detail panel can be slide away or minimised.
    private fun resetPanelState() {
        // Replaces the line-coloured status bar and the flat background set in onPanelExpanded
        // with colour 0 and the rounded card drawable.
        mapActivity.setStatusBarStyle(0, true)
        binding.motionLayout.setBackgroundResource(R.drawable.rounded_corner_material_card)
        expanded = false
    }

    private fun setupLiveButton() {
        liveButtonSlice.setClickListener {
            // The != true check treats a null activity or a non-BaseActivity host the same as
            // being offline, so an error dialog is shown.
            if ((activity as? BaseActivity)?.isConnected2() != true) {
                AlertDialogs.showErrorFromResources(requireActivity())
            } else {
                // Clears the slice before reloading; the fresh timestamp comes back through the
                // state observer.
                liveButtonSlice.showEmpty()
                lineDetailStatusViewModel.loadLineStatus(lineId)
            }
        }
    }

    private fun setupTopBarButton() {
        binding.appBarButton.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // Taps while collapsed do nothing.
                if (expanded) {
                    mapActivity.closeStopView()
                }
            }
        })
    }

    private fun observeActivityFlag() {
        (activity as BaseActivity).getLiveStatus().observe(viewLifecycleOwner) { isLive ->
            onLiveButtonFlagChanged(isLive)
        }
    }

    private fun onLiveButtonFlagChanged(visible: Boolean) {
        liveButtonVisible = visible
        updateLiveButtonState()
    }

    private fun applyLineColours() {
        lineColours = UiLineProperties.fromId(lineId)
        // Dark text is used when the line's icon colour is not light; in that case the fill is
        // black and darkTextColor is true, and otherwise the fill is white.
        val darkTextColor = !lineColours.isIconColourLight
        val fillColour = if (darkTextColor) {
            requireContext().getColor(R.color.brand_black)
        } else {
            requireContext().getColor(R.color.brand_white)
        }
        liveButtonSlice.setColors(fillColour, darkTextColor)
    }

    private fun setupMotionLayout() {
        // In landscape no transition listener is attached, so the notification button visibility
        // is refreshed only by onPanelExpanded.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.motionLayout.setTransitionListener(null)
        } else {
            binding.motionLayout.addTransitionListener(object : MotionLayout.TransitionListener {
                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float,
                ) {
                }

                override fun onTransitionStarted(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                ) {
                    // Updates the constraint set before each transition runs, so the button
                    // reflects the feature flag at that moment.
                    updateGarleRioVisibility()
                }

                override fun onTransitionCompleted(
                    motionLayout: MotionLayout?,
                    currentId: Int,
                ) {
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout?,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float,
                ) {
                }
            })
        }
    }

    private fun bindLine(lineId: String) {
        uiLine = UiLineProperties.fromId(lineId)
        lineColour = requireContext().getColor(uiLine.lineColour)
        binding.motionLayout.setBackgroundTintList(ColorStateList.valueOf(lineColour))
        binding.bodyText.text = uiLine.lineName
        AccessibilityViewUtils.setHeading(binding.bodyText)
        val iconColour = requireContext().getColor(uiLine.iconColour)
        binding.bodyText.setTextColor(iconColour)
        binding.bodyText.typeface = resources.getFont(R.font.web_bold)
        binding.statusText.setTextColor(iconColour)
        AccessibilityViewUtils.setHeading(binding.statusText)
        applyLineColours()
        val pressedColour = requireContext().getColor(uiLine.appTopBarBtnPressedColor)
        binding.logoImage?.drawable?.let { DrawableUtils.tintDrawable(it, pressedColour) }
        // The lighter icon colour picks the bold dots icon, and a dark one picks its dark variant.
        binding.appBarButton.setButtonIcon(if (uiLine.isIconColourLight) R.drawable.ic_triple_dots_bold_vertical else R.drawable.ic_triple_dots_bold_vertical_dark)
        binding.appBarButton.setColors(uiLine.appTopBarBtnDefaultColor, uiLine.appTopBarBtnDefaultColor)
        detailFragment = LineDetailFragment.newInstance(lineId)
        // Each call replaces whatever child is in fragmentContainer with a new LineDetailFragment
        // for this line.
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, detailFragment).commit()
    }

    private fun showLineStatus(viewState: LineViewState) {
        when (viewState) {
            is LineViewState.LineData -> {
                val lineStatus = viewState.line.status
                binding.statusText.visibility = View.VISIBLE
                if (lineStatus != null && lineStatus.hasIssues) {
                    binding.statusText.text =
                        if (lineStatus.lineDisruptionDetails.size == 1) {
                            lineStatus.lineDisruptionDetails.first().status
                        } else {
                            getString(R.string.disruptions)
                        }
                    updateLiveButtonColours(false)
                } else if (viewState.isClosed) {
                    binding.statusText.text = getString(R.string.line_is_closed)
                    updateLiveButtonColours(true)
                } else {
                    // get rid of lineStatus
                    binding.statusText.visibility = View.GONE
                    updateLiveButtonColours(true)
                }
                lastUpdated = viewState.lastUpdated
                updateLiveButtonState()
            }
            else -> {}
        }
        binding.statusText.typeface = resources.getFont(R.font.web_light)
        AccessibilityViewUtils.setHeading(binding.statusText)
    }

    private fun updateLiveButtonState() {
        if (liveButtonVisible) {
            binding.sectionLayout.contentLayout.visibility = View.GONE
        } else {
            binding.sectionLayout.contentLayout.visibility = View.VISIBLE
            liveButtonSlice.showDate(lastUpdated)
        }
    }

    private fun updateGarleRioVisibility() {
        if (garleRioFeatureStatusUseCase.isGarleRioEnabled()) {
            // 0 is View.VISIBLE.
            binding.motionLayout.getConstraintSet(R.id.notificationsConstraintSet).setVisibility(R.id.garleRioButton, 0)
        } else {
            binding.motionLayout.getConstraintSet(R.id.notificationsConstraintSet).setVisibility(R.id.garleRioButton, View.GONE)
        }
    }

    private fun updateLiveButtonColours(fillMode: Boolean) {
        // Line colours are allowed only in fill mode for lines whose icon colour is dark. Circle
        // and WaterlooAndCity always get a black fill. For example, Circle with issues passes
        // false, so allowLineColour is false, yet the fill is still black.
        val allowLineColour = fillMode and !lineColours.isIconColourLight
        val fillColour =
            if (allowLineColour || lineId == Lines.Circle.id || lineId == Lines.WaterlooAndCity.id) {
                requireContext().getColor(R.color.brand_black)
            } else {
                requireContext().getColor(R.color.brand_white)
            }
        liveButtonSlice.setColors(fillColour, allowLineColour)
    }

    /**
     * Reflection on the lateinit property avoids an UninitializedPropertyAccessException.
     */
    fun hasUiLine() = this::uiLine.isInitialized

    /**
     * Set once the panel has settled, so the next collapse resets what an expansion applied.
     */
    fun setFullyExpanded(fullyExpanded: Boolean) {
        expanded = fullyExpanded
    }

    override fun asFragment(): Fragment = this

    override fun onPanelExpanded() {
        binding.motionLayout.transitionToEnd()
        // The second argument is true when the line's icon colour is dark.
        mapActivity.setStatusBarStyle(lineColour, !uiLine.isIconColourLight)
        binding.motionLayout.setBackgroundColor(lineColour)
        expanded = true
        // Both updates re-run here, since landscape has no transition listener.
        updateLiveButtonState()
        updateGarleRioVisibility()
    }

    override fun onPanelCollapsed() {
        binding.motionLayout.transitionToStart()
        // Resets only when expansion styling was applied, so repeated collapses do no extra work.
        if (expanded) {
            resetPanelState()
        }
    }

    override fun onPanelSlide(progress: Float) {
        // Slide events can arrive before onCreateView has created the binding.
        if (!this::binding.isInitialized) {
            return
        }
        binding.motionLayout.progress = progress
        // For example, 0.90 after expansion resets once and clears expanded, so later frames skip
        // it, while 0.97 keeps the styling.
        if (progress < 0.95 && expanded) {
            resetPanelState()
        }
    }

    override fun onMotionLayoutReady(reWrapContent: Boolean) {
        // The listener is added only while the MotionLayout is in its initial state.
        if (binding.motionLayout.currentState == R.id.initialState) {
            binding.motionLayout.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // Removed first, so the height is computed once for each listener added.
                        view.removeOnLayoutChangeListener(this)
                        // The map takes half of the screen height
                        val displayMetrics = DisplayMetrics()
                        activity?.windowManager?.defaultDisplay?.getMetrics(
                            displayMetrics,
                        )
                        val height = displayMetrics.heightPixels
                        // Half the display height, for example 2400 px gives 1200.
                        mapViewModel.setMapHeight(height / 2)
                    }
                },
            )
            if (reWrapContent) {
                // When asked, measures and lays out the MotionLayout now instead of waiting for
                // the next layout pass.
                ViewLayoutHelper.measureAndLayout(binding.motionLayout, true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HomeScreenBinding.inflate(inflater, container, false)
        liveButtonSlice = JourneyLocationView(binding.sectionLayout)
        setupTopBarButton()
        // The !! throws if the argument is absent; newInstance always sets it.
        lineId = requireArguments().getString(ARG_LINE_ID)!!
        bindLine(lineId)
        observeLineStatus(lineId)
        // Needed by resetPanelState and onPanelExpanded; the cast requires a MapActivity host.
        mapActivity = activity as MapActivity
        observeActivityFlag()
        setupLiveButton()
        onMotionLayoutReady(false)
        setupMotionLayout()
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_EXPANDED, expanded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Also runs on first creation with a null bundle, which takes the collapsed path. After
        // recreation expanded is still false, so collapse only transitions to the start state.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_EXPANDED)) {
            onPanelExpanded()
        } else {
            onPanelCollapsed()
        }
    }

    companion object {
        private const val ARG_LINE_ID = "ARG_LINE_ID"
        private const val STATE_EXPANDED = "STATE_EXPANDED"

        /**
         * Stores the line id in the arguments so it survives fragment recreation.
         */
        fun newInstance(lineId: String): LineDetailPanelFragment {
            val fragment = LineDetailPanelFragment()
            val args = Bundle()
            args.putString(ARG_LINE_ID, lineId)
            fragment.arguments = args
            return fragment
        }
    }
}
