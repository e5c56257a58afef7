/*
 * Binds one walking leg of a planned journey: its duration, an optional start row and end row, and
 * a click that opens the journey map. bind is the entry point. It resets the walk texts, works out
 * whether either end is the user's location and installs the click listener. It then fills the
 * start and end rows through bindStartStop and bindEndStop, depending on whether the leg is first,
 * last, both or neither. A walk inside a station replaces the ordinary titles with go-to and
 * leave-from wording chosen from the neighbouring leg's transport mode.
 */
package app.journey.legs

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.AccessibilityViewUtils
import app.res.R
import app.ui.formatMinutes
import app.ui.applyImageMargins
import app.ui.formatTime
import app.ui.tintIcon

import bottomsheet.ActivityNavigator

import journey.planning.JourneyPoint
import journey.planning.PointType

import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult

class WalkLegViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both flags are passed to the map screen on click and are set afresh on each bind.
     */
    private var destinationIsUserLocation = false
    private var startIsUserLocation = false

    private val durationText = itemView.findViewById<TextView>(R.id.duration_text)
    private val startLayout = itemView.findViewById<LinearLayout>(R.id.start_stop)
    private val startIcon = itemView.findViewById<ImageView>(R.id.start_icon)
    private val startTitle = itemView.findViewById<TextView>(R.id.start_title)
    private val startSubtitle = itemView.findViewById<TextView>(R.id.start_subtitle)
    private val startTime = itemView.findViewById<TextView>(R.id.start_time)
    private val endIcon = itemView.findViewById<ImageView>(R.id.end_icon)
    private val endTitle = itemView.findViewById<TextView>(R.id.end_title)
    private val endSubtitle = itemView.findViewById<TextView>(R.id.end_subtitle)
    private val endLayout = itemView.findViewById<LinearLayout>(R.id.end_stop)
    private var endTime = itemView.findViewById<TextView>(R.id.end_time)
    private val walkSubtitle = itemView.findViewById<TextView>(R.id.journey_walk_subtitle)
    private val walkDurationText = itemView.findViewById<TextView>(R.id.journey_walk_duration)

    /**
     * Picks the end title, icon and subtitle in one of three cases. A walk inside a station is
     * titled by the next leg's mode: river bus, cable car, or station for anything else. The
     * user's location is titled your_location with the place name below it. Any other point shows
     * its own name and subtitle.
     */
    private fun bindEndStop(point: JourneyPoint, leg: UiJourneyLegResult?, nextLeg: UiJourneyLegResult?, isLastLeg: Boolean) {

        if (leg != null && leg.isWalkingWithinStation()) {
            when (nextLeg?.mode) {
                TransportMode.RIVER_BUS -> endTitle.text = itemView.context.getString(R.string.go_to_river_bus)
                TransportMode.CABLE_CAR -> endTitle.text = itemView.context.getString(R.string.go_to_cable_car)
                else -> endTitle.text = itemView.context.getString(R.string.go_to_station)
            }
            walkSubtitle.text = itemView.context.getString(R.string.walking)

            // Inside a station the walk subtitle replaces the n mins text that bind shows by
            // default.
            AccessibilityViewUtils.hide(walkDurationText)
            AccessibilityViewUtils.show(walkSubtitle)
            AccessibilityViewUtils.show(durationText)

            if (point.type == PointType.UserLocation) {
                endIcon.setImageResource(R.drawable.ic_user_location)
            } else {
                endIcon.setImageResource(R.drawable.ic_stop)
                endIcon.tintIcon(R.color.journey_icon_tint, true, itemView.context)
            }
        } else if (point.type == PointType.UserLocation) {
            endTitle.text = itemView.context.getString(R.string.your_location)
            endSubtitle.text = point.name
            endIcon.setImageResource(R.drawable.ic_user_location)
        } else {
            endTitle.text = point.name
            endSubtitle.text = point.subtitle
            endIcon.setImageResource(R.drawable.ic_stop)
            endIcon.tintIcon(R.color.journey_icon_tint, true, itemView.context)
        }

        // This is built after every branch so the spoken description wraps whichever title was
        // chosen.
        endTitle.contentDescription = itemView.context.getString(R.string.go_to_where, endTitle.text)
        // Visibility follows the text endSubtitle holds at this point, so an empty subtitle takes
        // no space.
        endSubtitle.visibility = if (endSubtitle.text.isNotEmpty()) View.VISIBLE else View.GONE
        // The arrival time shows only when the leg has one and isLastLeg is false. bind passes
        // isSingleLegWalk here, so a walk that makes up the whole journey shows no arrival time,
        // while other last legs do.
        leg?.arrivalTime?.let {
            if (!isLastLeg) {
                endTime.visibility = View.VISIBLE
                endTime.text = itemView.context.getString(R.string.arriving_at_time, it.formatTime())
            } else {
                endTime.visibility = View.GONE
            }
        } ?: run {
            endTime.visibility = View.GONE
        }
    }

    /**
     * Mirrors bindEndStop for the start row. Inside a station, the title and walk subtitle come
     * from the previous leg's mode and the start subtitle is hidden. Otherwise the row shows the
     * user's location or the point's own name, and hides the subtitle when it is empty.
     */
    private fun bindStartStop(point: JourneyPoint, leg: UiJourneyLegResult?, previousLeg: UiJourneyLegResult?) {

        if (leg != null && leg.isWalkingWithinStation()) {

            when (previousLeg?.mode) {
                TransportMode.RIVER_BUS -> {
                    startTitle.text = itemView.context.getString(R.string.leave_from_river_bus)
                    walkSubtitle.text = itemView.context.getString(R.string.walking_from_river_bus)
                }
                TransportMode.CABLE_CAR -> {
                    startTitle.text = itemView.context.getString(R.string.leave_from_cable_car)
                    walkSubtitle.text = itemView.context.getString(R.string.walking_from_cable_car)
                }
                else -> {
                    startTitle.text = itemView.context.getString(R.string.leave_from_station)
                    walkSubtitle.text = itemView.context.getString(R.string.walking_from_station)
                }
            }

            AccessibilityViewUtils.hide(walkDurationText)
            AccessibilityViewUtils.show(walkSubtitle)
            AccessibilityViewUtils.show(durationText)
            startSubtitle.visibility = View.GONE

            if (point.type == PointType.UserLocation) {
                startIcon.setImageResource(R.drawable.ic_user_location)
            } else {
                startIcon.setImageResource(R.drawable.ic_stop)
                startIcon.tintIcon(R.color.journey_icon_tint, false, itemView.context)
            }

            startIcon.applyImageMargins(true, itemView.context)
        } else if (point.type == PointType.UserLocation) {
            startTitle.text = itemView.context.getString(R.string.your_location)
            startSubtitle.visibility = if (point.name.isNotEmpty()) View.VISIBLE else View.GONE
            startSubtitle.text = point.name
            startIcon.setImageResource(R.drawable.ic_user_location)

            startIcon.applyImageMargins(false, itemView.context)
        } else {
            startTitle.text = point.name
            startSubtitle.visibility = if (point.subtitle.isNotEmpty()) View.VISIBLE else View.GONE
            startSubtitle.text = point.subtitle
            // Places get their own icon, untinted and with margins applied as false; other points
            // get the tinted stop icon with margins applied as true.
            if (point.type == PointType.Place) {
                startIcon.setImageResource(R.drawable.ic_place)
                startIcon.applyImageMargins(false, itemView.context)
            } else {
                startIcon.setImageResource(R.drawable.ic_stop)
                startIcon.tintIcon(R.color.journey_icon_tint, true, itemView.context)
                startIcon.applyImageMargins(true, itemView.context)

            }
        }

        // With no departure time the view is hidden.
        leg?.departureTime?.let {
            startTime.visibility = View.VISIBLE
            startTime.text = itemView.context.getString(R.string.leaving_at_time, it.formatTime())
        } ?: run {
            startTime.visibility = View.GONE
        }

        AccessibilityViewUtils.show(startLayout)
    }

    /**
     * The listener is replaced on every bind. When clicked, it opens the map only for a leg that
     * has both arrival and departure points and is not a walk inside a station. It passes the
     * user-location flags set by the latest bind.
     */
    private fun setClickListener(leg: UiJourneyLegResult, prevLeg: UiJourneyLegResult?) {
        itemView.setOnClickListener {
            if (leg.arrivalPoint != null && leg.departurePoint != null && !leg.isWalkingWithinStation()) {
                ActivityNavigator.startJourneyPlannerMap(itemView.context, leg, prevLeg, startIsUserLocation, destinationIsUserLocation)
            }
        }
    }

    fun bind(
        leg: UiJourneyLegResult,
        isFirstLeg: Boolean,
        isLastLeg: Boolean,
        start: JourneyPoint,
        destination: JourneyPoint,
        isSingleLegWalk: Boolean,
        prevLeg: UiJourneyLegResult?,
        nextLeg: UiJourneyLegResult?
    ) {
        // The same minutes value feeds two texts: the bare duration and the duration_mins wording.
        durationText.text = formatMinutes(leg.duration)
        walkDurationText.text = itemView.context.getString(R.string.duration_mins, formatMinutes(leg.duration))
        // An ordinary walk shows the "n mins" text and no walking subtitle; a walk inside a station
        // switches both below, so a reused holder starts from the ordinary walk's views.
        AccessibilityViewUtils.show(walkDurationText)
        AccessibilityViewUtils.hide(walkSubtitle)

        // Only a journey end can be the user's location: a first leg starting at UserLocation sets
        // startIsUserLocation, while a middle leg sets both flags to false.
        startIsUserLocation = isFirstLeg && start.type == PointType.UserLocation
        destinationIsUserLocation = isLastLeg && destination.type == PointType.UserLocation

        setClickListener(leg, prevLeg)

        // A leg that is both first and last shows both rows, a first leg only the start row, a
        // last leg only the end row, and a middle leg neither.
        if (isFirstLeg && isLastLeg) {
            bindStartStop(start, leg, prevLeg)
            AccessibilityViewUtils.show(startLayout)
            bindEndStop(destination, leg, nextLeg, isSingleLegWalk)
            AccessibilityViewUtils.show(endLayout)
        } else if (isFirstLeg) {
            bindStartStop(start, leg, prevLeg)
            AccessibilityViewUtils.show(startLayout)
            AccessibilityViewUtils.hide(endLayout)
        } else if (isLastLeg) {
            bindEndStop(destination, leg, nextLeg, isSingleLegWalk)
            AccessibilityViewUtils.show(endLayout)
            AccessibilityViewUtils.hide(startLayout)
        } else {
            // A middle leg inside a station gets no titles, since both rows are hidden, but still
            // swaps in the walking subtitle.
            if (leg.isWalkingWithinStation()) {
                AccessibilityViewUtils.hide(walkDurationText)
                AccessibilityViewUtils.show(walkSubtitle)
                AccessibilityViewUtils.show(durationText)
            }

            AccessibilityViewUtils.hide(startLayout)
            AccessibilityViewUtils.hide(endLayout)
        }
    }

}
