/*
 * Maps transport-mode id strings to enum constants and gives fixed groups of modes. findById
 * matches an id case-insensitively, then falls back on line ids before a default, so callers
 * always get a non-null mode.
 */
package uk.gov.valbelix.tflgo.entities

enum class TransportMode constructor(val id: String) {
    WALKING("walking"),
    BUS("bus"),
    TUBE("tube"),
    TRAM("tram"),
    CABLE_CAR("cable-car"),
    OVERGROUND("overground"),
    DLR("dlr"),
    TFLRAIL("tflrail"),
    ELIZABETH_LINE("elizabeth-line"),
    ELIZABETH_LINE2("elizabethLine"),
    NATIONAL_RAIL("national-rail"),
    CYCLE("cycle"),
    RIVER_BUS("river-bus"),
    THAMES_LINK("thameslink"),
    REPLACEMENT_BUS("replacement-bus"),
    COACH("coach");

    companion object {

        fun findById(id: String): TransportMode {

            // The match ignores case, so "ElizabethLine" finds ELIZABETH_LINE2. The first two
            // checks are already covered by the ignore-case one.
            var transportMode: TransportMode? = values().find {
                (it.id == id || id.equals(it.id, true) || it.id.equals(id, true))
            }

            // An id with no match is treated as a line id. It is checked for exact membership in
            // the tube line ids, then the overground ones, and otherwise becomes NATIONAL_RAIL, so
            // no input is rejected.
            transportMode = if (transportMode == null) {
                if (Lines.tube().map { it.id }.contains(id)) {
                    TUBE
                } else if (Lines.overground().map { it.id }.contains(id)) {
                    OVERGROUND
                } else {
                    NATIONAL_RAIL
                }
            } else {
                transportMode
            }

            // ELIZABETH_LINE2 is never returned: both Elizabeth line spellings resolve to
            // ELIZABETH_LINE.
            if (transportMode == ELIZABETH_LINE2) {
                return ELIZABETH_LINE
            }

            return transportMode
        }

        fun getMapModes(): List<TransportMode> {
            return listOf(TUBE, CABLE_CAR, TRAM, TFLRAIL, OVERGROUND, DLR, NATIONAL_RAIL, ELIZABETH_LINE)
        }

        fun getLowFrequentModes(): List<TransportMode> {
            return listOf(TFLRAIL,OVERGROUND,NATIONAL_RAIL,THAMES_LINK,ELIZABETH_LINE)
        }
    }
}
