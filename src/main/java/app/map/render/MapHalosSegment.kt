/*
 * Records whether a line segment is drawn with a halo and whether that halo is large. It also maps
 * line id strings to halo sizes and to a fixed set of station ids. The flags are read only through
 * the two query methods, and the companion functions are pure lookups on the id.
 */
package app.map.render

import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

data class MapHalosSegment(private val isHalos: Boolean = false, private val isLargeSize: Boolean = false) {

    /**
     * True only when both flags are set, so a default instance answers false here and in isHalos.
     */
    fun isHalosAndLarge(): Boolean {
        return isHalos && isLargeSize
    }

    fun isHalos(): Boolean {
        return isHalos
    }

    companion object HalosSegmentFactory {

        /**
         * Get halo size
         *
         * @param lineId line internal name to be used for rendering line
         * @return The size of a Halo Segment
         */
        fun sizeForLine(lineId: String): HaloSize {
            // Ids are matched by exact string. For example, the Circle id yields HaloSize(12, 24),
            // and any id not listed reaches the else branch and yields HaloSize(5, 10).
            return when (lineId) {
                UiLineProperties.Bakerloo.id -> HaloSize(6, 18)
                UiLineProperties.Central.id -> HaloSize(4, 16)
                UiLineProperties.LondonCableCar.id -> HaloSize(4, 16)
                UiLineProperties.Circle.id -> HaloSize(12, 24)
                UiLineProperties.District.id -> HaloSize(4, 16)
                UiLineProperties.HammersmithAndCity.id -> HaloSize(8, 24)
                UiLineProperties.Jubilee.id -> HaloSize(8, 24)
                UiLineProperties.Metropolitan.id -> HaloSize(4, 16)
                UiLineProperties.Northern.id -> HaloSize(4, 12)
                UiLineProperties.NationalRail.id -> HaloSize(4, 12)
                UiLineProperties.Piccadilly.id -> HaloSize(4, 16)
                UiLineProperties.Victoria.id -> HaloSize(8, 24)
                UiLineProperties.WaterlooAndCity.id -> HaloSize(12, 28)
                UiLineProperties.DLR.id -> HaloSize(8, 18)
                UiLineProperties.Elizabeth.id -> HaloSize(4, 16)
                UiLineProperties.Tram.id -> HaloSize(8, 24)
                UiLineProperties.Thameslink.id -> HaloSize(6, 18)
                else -> {
                    HaloSize(5, 10)
                }
            }
        }

        fun stationIdsForLine(lineId: String): List<String> {
            // Only the Circle id returns a non-empty list, of nine fixed station ids, and every
            // other line id yields an empty list.
            return when {
                lineId.equals(UiLineProperties.Circle.id) -> {
                    listOf(
                        "940GZZLUBST",
                        "940GZZLUGPS",
                        "940GZZLUESQ",
                        "HUBKGX",
                        "HUBZFD",
                        "940GZZLUBBN",
                        "HUBZMG",
                        "HUBLST",
                        "940GZZLUALD"
                    )
                }
                else -> emptyList()
            }
        }
    }
}
