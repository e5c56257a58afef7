/*
 * Drives the stop list and the previous-stops bar of a bus journey screen from BusCaldeFenData.
 * The constructor shows two default stops with the next badge. Until data arrives, showLoading,
 * setLoading and showUnavailable switch placeholder views. setData redraws only when the data
 * changes. The first non-error data sets loaded, and after that showLoading and showUnavailable do
 * nothing. When there are previous stops, tapping the bar toggles between next stops only and
 * previous plus next stops, and updates the title, icon and accessibility text to match.
 */
package app.caldefen.bus

import android.content.Context
import android.view.View
import app.R
import app.analytics.event.HidePreviousBsdStopsEvent
import app.arrivals.JourneySequenceAdapter
import app.arrivals.BusCaldeFenData
import app.core.AccessibilityViewUtils
import app.core.animateThenSetImage
import app.linestatus.colors.selectByBoolean
import app.ui.binding.MainActivityBinding
import bottomsheet.CircularProgressLoadingBar
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.view.ui.caldefen.bus.BusCaldeFenActivity

class BusCaldeFenSlice(
    private val binding: MainActivityBinding,
    private val stopsAdapter: JourneySequenceAdapter,
    private val defaultCurrentStop: SequenceStop,
    private val defaultLastStop: SequenceStop,
    private val routeId: String?,
) {
    private val context: Context = binding.root.context
    /**
     * applyData compares with equals, so data equal to this default never triggers a redraw.
     */
    private var diagramData: BusCaldeFenData = BusCaldeFenStates.defaultData()
    /**
     * Set only in showStops for non-error data and never reset, so it permanently disables
     * showLoading and showUnavailable.
     */
    private var loaded = false
    /**
     * Holds the list mode. showStops assigns it directly, skipping setExpanded, so reloading data
     * does not animate the icon.
     */
    private var expanded = false
    private var loadingVisible = false

    init {
        showInitialStops()
    }

    /**
     * If the same data arrives again, the list is not rebuilt and the current expanded state is
     * kept.
     */
    private fun applyData(data: BusCaldeFenData) {
        if (diagramData != data) {
            diagramData = data
            showStops()
        }
    }

    private fun setExpanded(value: Boolean) {
        if (expanded != value) {
            expanded = value
            updateExpandedState(value)
        }
    }

    /**
     * Runs updateLoadingVisibility only when the value actually changes.
     */
    fun setLoading(value: Boolean) {
        if (loadingVisible != value) {
            loadingVisible = value
            updateLoadingVisibility(value)
        }
    }

    fun showUnavailable() {
        if (!loaded) {
            AccessibilityViewUtils.hide(binding.actionBar)
            AccessibilityViewUtils.hide(binding.composeView)
            AccessibilityViewUtils.show(binding.statusText)
            binding.subtitleText.text = context.getString(R.string.GoCurrent_Notifications_Message)
            binding.actionBar.contentDescription = context.getString(R.string.GoCurrent_Notifications_Message2)
        }
    }

    fun showLoading() {
        if (!loaded) {
            AccessibilityViewUtils.show(binding.hintText)
            binding.composeView.setContent {
                CircularProgressLoadingBar()
            }
            AccessibilityViewUtils.show(binding.composeView)
            AccessibilityViewUtils.hide(binding.statusText)
            val text = context.getString(R.string.GoCurrent_Notifications_Summary14)
            binding.subtitleText.text = text
            binding.hintText.contentDescription = text
        }
    }

    fun setData(data: BusCaldeFenData) {
        applyData(data)
    }

    private fun toggleExpanded() {
        setExpanded(!expanded)
        // The context must be a BusCaldeFenActivity or this cast throws. The event is logged
        // on every toggle, in both directions, and only when routeId is non-null.
        routeId?.let {
            (context as BusCaldeFenActivity).analyticsUtil.logEvent(HidePreviousBsdStopsEvent(it))
        }
    }

    private fun updateExpandedState(expanded: Boolean) {
        // For example, 3 previous stops give the plural title and description built with the count
        // 3.
        val previousCount = diagramData.previousStops.size
        val logoRes = selectByBoolean(expanded, R.drawable.ic_collapse, R.drawable.ic_expand) as Int
        val title = selectByBoolean(
            expanded,
            context.getString(R.string.Universal_Buttons_View2),
            context.resources.getQuantityString(R.plurals.GoCurrent_Notifications_Button2, previousCount, previousCount),
        ) as String
        binding.titleText.text = title
        animateThenSetImage(binding.closeImage, context, logoRes, R.anim.icon_swap, 350L, 0)
        binding.actionBar.contentDescription = if (expanded) {
            context.getString(R.string.Universal_Buttons_View3)
        } else {
            context.resources.getQuantityString(R.plurals.GoCurrent_Notifications_Button, previousCount, previousCount)
        }

        // The current stop is highlighted only when the expanded list really starts with previous
        // stops.
        stopsAdapter.setHighlightCurrent(diagramData.previousStops.isNotEmpty() && expanded)
        // With 2 previous and 5 next stops, expanding shows 7 rows and collapsing shows 5.
        stopsAdapter.setStops(
            if (expanded) diagramData.previousStops + diagramData.nextStops
            else diagramData.nextStops
        )
    }

    private fun updateLoadingVisibility(visible: Boolean) {
        binding.includedLayout.root.visibility = if (visible) View.VISIBLE else View.GONE
        // The hint appears only after loading ends on API-error data, and the action bar is shown
        // exactly when the hint is hidden.
        binding.hintText.visibility = if (!visible && diagramData.isApiError) View.VISIBLE else View.GONE
        binding.actionBar.visibility = if (binding.hintText.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun showStops() {
        if (!diagramData.isApiError) {
            loaded = true
            AccessibilityViewUtils.hide(binding.hintText)
            // The loading text and spinner go with the loading state.
            AccessibilityViewUtils.hide(binding.subtitleText)
            AccessibilityViewUtils.hide(binding.composeView)
            AccessibilityViewUtils.show(binding.actionBar)
            stopsAdapter.setStops(diagramData.nextStops)
            // Matches the next-only list set above. The icon and title come from showEmptyState or
            // showPopulatedState rather than updateExpandedState.
            expanded = false
            stopsAdapter.setHighlightCurrent(false)
            stopsAdapter.setLineStatus(diagramData.routeDisruptionStatus)
            stopsAdapter.setShowNextBadge(false)
            // With no previous stops the click listener is cleared, so the list can never be
            // expanded.
            if (diagramData.previousStops.isEmpty()) {
                showEmptyState()
                binding.actionBar.setOnClickListener(null)
            } else {
                showPopulatedState()
                binding.actionBar.setOnClickListener {
                    toggleExpanded()
                }
            }
        } else {
            showUnavailable()
        }
    }

    private fun showInitialStops() {
        // This is the placeholder list shown before any data is applied.
        stopsAdapter.setStops(listOf(defaultCurrentStop, defaultLastStop))
        stopsAdapter.setShowNextBadge(true)
    }

    private fun showEmptyState() {
        // The empty state is titled by the number of upcoming stops, not previous ones.
        val count = diagramData.nextStops.size
        binding.closeImage.setImageResource(R.drawable.ic_no_previous_stops)
        binding.titleText.text = context.resources.getQuantityString(R.plurals.GoCurrent_Notifications_Title5, count, count)
        binding.actionBar.contentDescription = context.resources.getQuantityString(R.plurals.GoCurrent_Notifications_Title5, count, count)
    }

    private fun showPopulatedState() {
        val count = diagramData.previousStops.size
        binding.closeImage.setImageResource(R.drawable.ic_expand)
        binding.titleText.text = context.resources.getQuantityString(R.plurals.GoCurrent_Notifications_Button2, count, count)
        binding.actionBar.contentDescription = context.resources.getQuantityString(R.plurals.GoCurrent_Notifications_Button, count, count)
    }
}
