/*
 * Keeps the set of transport modes a user allows for journey planning, each mapped to a display
 * name and a TransportMode. The companion builds common presets. REPLACEMENT_BUS is left out of
 * the user-selectable set and ignored by containsAllModes, but busOnly includes it.
 */
package uk.gov.valbelix.tflgo.entities.journeys

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.TransportMode

data class ModePreference(val modes: Set<Mode>) : Serializable {

    enum class Mode(val prettyName: String, val value: TransportMode) {
        TUBE("Underground", TransportMode.TUBE),
        BUS("Bus", TransportMode.BUS),
        OVERGROUND("Overground", TransportMode.OVERGROUND),
        NATIONAL_RAIL("National Rail", TransportMode.NATIONAL_RAIL),
        DLR("DLR", TransportMode.DLR),
        ELIZABETH_LINE("Elizabeth line", TransportMode.ELIZABETH_LINE),
        TRAM("Tram", TransportMode.TRAM),
        RIVER_BUS("River bus", TransportMode.RIVER_BUS),
        CABLE_CAR("Cable car", TransportMode.CABLE_CAR),
        WALKING("Walking", TransportMode.WALKING),
        CYCLE("Cycling", TransportMode.CYCLE),
        REPLACEMENT_BUS("Replacement Bus", TransportMode.REPLACEMENT_BUS),
    }

    /**
     * True when every mode except REPLACEMENT_BUS is present, so allUserSelectableModes() passes
     * whether or not REPLACEMENT_BUS is also added.
     */
    fun containsAllModes(): Boolean = modes.containsAll(Mode.entries.minus(Mode.REPLACEMENT_BUS))

    /**
     * Joins display names in the set's iteration order, e.g. WALKING and CYCLE give "Walking,
     * Cycling"; an empty set gives an empty string.
     */
    fun listOfModeNames() = modes.joinToString(", ") { it.prettyName }

    companion object {
        fun allUserSelectableModes(): ModePreference =
            ModePreference(Mode.entries.minus(Mode.REPLACEMENT_BUS).toSet())

        /**
         * Adds REPLACEMENT_BUS alongside BUS, the one preset that carries it.
         */
        fun busOnly(): ModePreference =
            ModePreference(setOf(Mode.BUS, Mode.REPLACEMENT_BUS))

        fun cyclingOnly(): ModePreference =
            ModePreference(setOf(Mode.CYCLE))

        fun walkingAndCyclingOnly(): ModePreference =
            ModePreference(setOf(Mode.WALKING, Mode.CYCLE))

        fun walkingOnly(): ModePreference {
            return ModePreference(setOf(Mode.WALKING))
        }
    }
}
