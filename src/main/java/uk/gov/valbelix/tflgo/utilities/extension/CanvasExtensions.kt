/*
 * Holds helpers for checking whether stop points are close to the user, and for building
 * RecyclerView layout managers. The layout managers auto-measure to their items and have scrolling
 * fixed by the caller. These suit lists nested in another scrolling parent.
 */
package uk.gov.valbelix.tflgo.utilities.extension

import android.content.Context
import android.location.Location
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import app.map.render.MapStopPoint
import app.linestatus.colors.DisplayUtils
import arrivals.ExpandableHolder

/**
 * Returns true at the first stop whose rounded distance is 5 or less. Distance is metres divided
 * by 1000, so a stop 3,000 m away gives 3.0 before rounding. An empty list returns false.
 */
fun List<MapStopPoint>.isNearUser(usersLocation: Location): Boolean {
    for (stopPoint in this) {
        // Only latitude and longitude are set, which is all distanceTo needs here.
        val stopPointLocation = Location("").apply {
            latitude = stopPoint.rawStopPoint.latitude
            longitude = stopPoint.rawStopPoint.longitude
        }

        val distanceFromUser = DisplayUtils.roundDistance((usersLocation.distanceTo(stopPointLocation) / 1000f))

        if (distanceFromUser <= 5) return true
    }
    return false
}

/**
 * Horizontal scrolling is always off, and vertical scrolling follows scrollable, which defaults to
 * false. After each layout pass, the contents may be collapsed.
 */
fun createOverflowLinearLayoutManager(
    context: Context,
    overflowableContents: ExpandableHolder,
    scrollable: Boolean = false
): LinearLayoutManager =
    object : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return scrollable
        }

        override fun canScrollHorizontally(): Boolean {
            return false
        }

        override fun isAutoMeasureEnabled(): Boolean {
            return true
        }

        override fun onLayoutCompleted(state: RecyclerView.State?) {
            super.onLayoutCompleted(state)

            // Collapses only when the contents overflow and are not already expanded, so an expansion
            // survives later onLayoutCompleted passes.
            if (overflowableContents.hasOverflow() && !overflowableContents.isExpanded()) {
                overflowableContents.collapse()
            }
        }
    }

/**
 * Neither direction scrolls, so the list grows to its content and the parent does any scrolling.
 */
fun createNonScrollingFlexboxLayoutManager(context: Context): FlexboxLayoutManager {
    return object : FlexboxLayoutManager(context) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }

        override fun canScrollVertically(): Boolean {
            return false
        }

        override fun isAutoMeasureEnabled(): Boolean {
            return true
        }
    }
}

/**
 * Same as the flexbox version, with linear item placement.
 */
fun createNonScrollingLinearLayoutManager(context: Context): LinearLayoutManager {
    return object : LinearLayoutManager(context) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }

        override fun canScrollVertically(): Boolean {
            return false
        }

        override fun isAutoMeasureEnabled(): Boolean {
            return true
        }
    }
}
