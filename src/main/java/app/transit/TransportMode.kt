/*
 * Maps each transport mode to its map marker kind, colour and icon resources and its on-screen
 * texts. Every getter is an exhaustive when over the four constants, so adding a constant needs a
 * branch in each one. The text getters resolve strings through the given Context and return null
 * where a mode has no text, and CYCLE returns null from all of them.
 */
package app.transit

import android.content.Context
import app.marker.MapMarkerKind
import app.res.R

/**
 * An enum class representing the different transport modes.
 */
enum class TransportMode {
    CYCLE,
    SHUTTLE_BUS,
    RIVER_BUS,
    CABLE_CAR;

    /**
     * Unlike the text getters, this and the colour and icon getters never return null, giving a
     * value for every mode.
     */
    fun getMapType(): MapMarkerKind = when (this) {
        CYCLE -> MapMarkerKind.MapIcon.MAP_START
        SHUTTLE_BUS -> MapMarkerKind.MapIcon.MAP_SHUTTLE
        RIVER_BUS -> MapMarkerKind.MapIcon.MAP_RIVER_SERVICE
        CABLE_CAR -> MapMarkerKind.MapIcon.MAP_CABLE_CAR
    }

    fun getColorRes(): Int = when (this) {
        CYCLE -> R.color.transport_mode_cycle
        SHUTTLE_BUS -> R.color.transport_mode_shuttle_bus
        RIVER_BUS -> R.color.transport_mode_river_bus
        CABLE_CAR -> R.color.transport_mode_cable_car
    }

    /**
     * Only SHUTTLE_BUS has a status string; the other three modes return null, so callers must
     * handle a missing status.
     */
    fun getStatusText(context: Context): String? = when (this) {
        CYCLE -> null
        SHUTTLE_BUS -> context.getString(R.string.transit_departure_status_text_on_time)
        RIVER_BUS -> null
        CABLE_CAR -> null
    }

    /**
     * This getter and the subtitle, content description and hint getters below share one null
     * pattern: CYCLE yields null and each other mode yields its own string resource.
     */
    fun getTitle(context: Context): String? = when (this) {
        CYCLE -> null
        SHUTTLE_BUS -> context.getString(R.string.transit_cycle_hire_title)
        RIVER_BUS -> context.getString(R.string.transit_bus_title)
        CABLE_CAR -> context.getString(R.string.transit_cable_car_title)
    }

    fun getSubtitle(context: Context): String? = when (this) {
        CYCLE -> null
        SHUTTLE_BUS -> context.getString(R.string.transit_cycle_hire_description)
        RIVER_BUS -> context.getString(R.string.transit_bus_description)
        CABLE_CAR -> context.getString(R.string.transit_cable_car_description)
    }

    fun getContentDescription(context: Context): String? = when (this) {
        CYCLE -> null
        SHUTTLE_BUS -> context.getString(R.string.transit_cycle_hire_content_description)
        RIVER_BUS -> context.getString(R.string.transit_bus_content_description)
        CABLE_CAR -> context.getString(R.string.transit_cable_car_content_description)
    }

    fun getHint(context: Context): String? = when (this) {
        CYCLE -> null
        SHUTTLE_BUS -> context.getString(R.string.transit_cycle_hire_hint)
        RIVER_BUS -> context.getString(R.string.transit_bus_hint)
        CABLE_CAR -> context.getString(R.string.transit_cable_car_hint)
    }

    /**
     * Returns a drawable resource id rather than a loaded drawable, so the caller resolves it
     * against its own Context.
     */
    fun getIconRes(): Int = when (this) {
        CYCLE -> R.drawable.ic_bike
        SHUTTLE_BUS -> R.drawable.ic_bus
        RIVER_BUS -> R.drawable.ic_boat
        CABLE_CAR -> R.drawable.ic_cable_car
    }
}
