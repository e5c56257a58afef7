/*
 * Keeps the bus route diagram in step with BusCaldeFenData passed in through setData. Until data
 * arrives, the adapter shows the two default stops with the next badge on. A new, non-equal value
 * rebinds everything. Good data shows the next stops collapsed and lets the header toggle the
 * previous stops into view, while error data shows the error footer. The flags expanded, loading
 * and diagramReady are shared by these methods. Once diagramReady is set by the first good bind,
 * showError and showLoadingState stop changing the views.
 */
package app.ui.nearby

import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import app.analytics.event.HidePreviousBsdStopsEvent
import app.arrivals.JourneySequenceAdapter
import app.arrivals.BusCaldeFenData
import app.core.AccessibilityViewUtils
import app.core.animateThenSetImage
import app.linestatus.colors.ResultSelector
import app.res.AnimRes
import app.res.DrawableRes
import app.res.ResIdsFour
import app.res.ResIdsThree
import app.ui.binding.BusCaldeFenBinding
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivity

// Drives the bus route diagram's header, stop list, loading and error states.
@Suppress("HasPlatformType")
class BusCaldeFenView(
    private val binding: BusCaldeFenBinding,
    private val stopsAdapter: JourneySequenceAdapter,
    private val defaultCurrentStop: SequenceStop,
    private val defaultLastStop: SequenceStop,
    private val routeId: String?,
    private val context: Context
) {
    /**
     * Set on the first bind of non-error data and never reset.
     */
    private var diagramReady = false
    /**
     * Because updateData compares with equals, a setData value equal to these defaults binds
     * nothing.
     */
    private var data: BusCaldeFenData = DefaultMapOptions.getDefaultOptions()
    private var expanded = false
    private var loading = false

    init {
        initStops()
    }

    /**
     * The guard stops the chevron animation and list reset from replaying when the state has not
     * changed.
     */
    private fun setExpanded(newValue: Boolean) {
        if (expanded != newValue) {
            expanded = newValue
            renderExpandState(newValue)
        }
    }

    private fun updateData(newData: BusCaldeFenData) {
        if (data != newData) {
            data = newData
            bindData()
        }
    }

    /**
     * The analytics event is sent on every toggle, in either direction, but only when routeId is
     * non-null and the context is a BusStopsMapActivity.
     */
    private fun onExpandClicked() {
        val new = !expanded
        setExpanded(new)

        routeId?.let { route ->
            val activity = context as? BusStopsMapActivity

            activity?.analyticsUtil?.track(
                HidePreviousBsdStopsEvent(line = route)
            )
        }
    }

    private fun renderExpandState(expand: Boolean) {
        // The count is passed both as the plural quantity and as the format argument; with 3
        // previous stops, the plural form is chosen and shows 3.
        val stopOrStops = data.previousStops.count()
        val stopsRemovedString = context.getString(ResIdsFour.collapseStops)
        val stopsRemovedPlural =
                context.resources.getQuantityString(ResIdsThree.previousStops, stopOrStops, stopOrStops)

        binding.headerText.text = ResultSelector.select(expand, stopsRemovedString, stopsRemovedPlural)

        val chevronImage = ResultSelector.select(expand, DrawableRes.collapseIcon, DrawableRes.expandIcon)
        animateThenSetImage(
            view = binding.headerImage,
            context = context,
            image = chevronImage,
            animation = AnimRes.expandIconAnimation,
            350L,
            0
        )

        val contentDescription = if (expand) {
            context.getString(ResIdsFour.collapseStopsDescription)
        } else {
            context.resources.getQuantityString(ResIdsThree.previousStopsDescription, stopOrStops, stopOrStops)
        }

        binding.headerLayout.contentDescription = contentDescription
        // The current stop is highlighted only when expanded and there are previous stops above
        // it.
        stopsAdapter.setHighlightCurrent(data.previousStops.isNotEmpty() && expand)
        // Expanded puts previous stops ahead of next stops; with 2 previous and 5 next, that is 7
        // rows expanded and 5 collapsed.
        stopsAdapter.setStops(if (expand) data.previousStops + data.nextStops else data.nextStops)
    }

    private fun setLoadingVisibility(isLoading: Boolean) {
        binding.includedBinding.root.visibility = if (isLoading) VISIBLE else GONE
        // The footer appears only for an API error after loading ends, and the header is visible
        // exactly when the footer is not.
        binding.footerLayout.visibility = if (!isLoading && data.isApiError) VISIBLE else GONE
        binding.headerLayout.visibility =
            if (binding.footerLayout.visibility != VISIBLE) {
                VISIBLE
            } else {
                GONE
            }
    }

    private fun bindData() = with(binding) {
        if (!data.isApiError) {
            diagramReady = true

            AccessibilityViewUtils.hide(view = footerLayout)
            AccessibilityViewUtils.show(view = headerLayout)

            // This is set directly rather than through setExpanded, so a rebind collapses the list
            // without playing the chevron animation.
            expanded = false
            stopsAdapter.setHighlightCurrent(false)
            stopsAdapter.setStops(data.nextStops)
            stopsAdapter.setLineStatus(data.routeDisruptionStatus)
            stopsAdapter.setShowNextBadge(false)

            // No stops to expand - empty state
            if (data.previousStops.isEmpty()) {
                showEmptyState()
                // The old listener is removed so a header with nothing to expand cannot toggle.
                headerLayout.setOnClickListener(null)

            } else {
                showStopsSummary()
                headerLayout.setOnClickListener { onExpandClicked() }
            }
        } else {
            // If good data was bound earlier, showError leaves that diagram on screen.
            showError()
        }
    }

    private fun showEmptyState() = with(binding) {
        // The empty state counts next stops, and the same plural string serves as both the header
        // text and its description.
        val stopOrStops = data.nextStops.count()

        headerImage.setImageResource(DrawableRes.noPreviousStopsIcon)
        headerText.text =
                context.resources.getQuantityString(ResIdsThree.nextStops, stopOrStops, stopOrStops)

        headerLayout.contentDescription =
                context.resources.getQuantityString(ResIdsThree.nextStops, stopOrStops, stopOrStops)
    }

    private fun showStopsSummary() = with(binding) {
        val stopOrStops = data.previousStops.count()

        headerImage.setImageResource(DrawableRes.expandIcon)
        headerText.text =
                context.resources.getQuantityString(ResIdsThree.previousStops, stopOrStops, stopOrStops)

        headerLayout.contentDescription =
                context.resources.getQuantityString(ResIdsThree.previousStopsDescription, stopOrStops, stopOrStops)
    }

    private fun initStops() {
        // These placeholder stops show until the first good bind, which replaces them and turns
        // the next badge off.
        stopsAdapter.setStops(listOf(defaultCurrentStop, defaultLastStop))
        stopsAdapter.setShowNextBadge(true)
    }

    fun setLoading(isLoading: Boolean) {
        // Repeated calls with the same value do nothing.
        if (loading != isLoading) {
            loading = isLoading
            setLoadingVisibility(loading)
        }
    }

    fun showError() = with(binding) {
        if (!diagramReady) {
            AccessibilityViewUtils.hide(view = headerLayout)
            AccessibilityViewUtils.hide(view = composeView)

            AccessibilityViewUtils.show(view = footerImage)
            footerTextView.text = context.getString(ResIdsFour.caldeFenError)

            footerLayout.contentDescription = context.getString(ResIdsFour.caldeFenErrorDescription)
        }
    }

    fun showLoadingState() = with(binding) {
        if (!diagramReady) {
            AccessibilityViewUtils.show(view = footerLayout)

            // The spinner comes from the shared composable, so no new lambda is made on each call.
            composeView.setContent(BusCaldeFenSingletons.diagramLambda)
            AccessibilityViewUtils.show(view = composeView)

            AccessibilityViewUtils.hide(view = footerImage)

            val loadingText = context.getString(ResIdsFour.caldeFenLoading)

            footerTextView.text = loadingText
            footerLayout.contentDescription = loadingText
        }
    }

    fun setData(value: BusCaldeFenData) {
        updateData(newData = value)
    }
}
