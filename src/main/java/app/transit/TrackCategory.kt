package app.transit

import uk.gov.valbelix.tflgo.R

/**
 * The kind of track a drawn street segment follows. The inner line takes the mode's colour and the
 * outer line, drawn wider beneath it (and dashed on top for the cable car), is white.
 */
enum class TrackCategory {
    CYCLE,
    SHUTTLE_BUS,
    RIVER_BUS,
    CABLE_CAR;

    fun innerColor(): Int = when (this) {
        CYCLE -> R.color.transport_mode_cycle
        SHUTTLE_BUS -> R.color.transport_mode_shuttle_bus
        RIVER_BUS -> R.color.transport_mode_river_bus
        CABLE_CAR -> R.color.transport_mode_cable_car
    }

    fun outerColor(): Int = R.color.white
}
