/*
 * Gives each rail line a fixed lowercase id string and classifies ids by checking them against
 * hard-coded lists in the companion object. Each helper takes a raw id string and compares it
 * exactly, so letter case and hyphens must match the enum's id values. Each list helper builds a
 * new list on every call.
 */
package uk.gov.valbelix.tflgo.entities

enum class Lines(val id: String) {

    Victoria("victoria"),
    Central("central"),
    Northern("northern"),
    Bakerloo("bakerloo"),
    Jubilee("jubilee"),
    Circle("circle"),
    District("district"),
    HammersmithAndCity("hammersmith-city"),
    Metropolitan("metropolitan"),
    Piccadilly("piccadilly"),
    WaterlooAndCity("waterloo-city"),
    Dlr("dlr"),
    Tram("tram"),
    LondonCableCar("london-cable-car"),
    Elizabeth("elizabeth"),
    Liberty("liberty"),
    Lioness("lioness"),
    Mildmay("mildmay"),
    Suffragette("suffragette"),
    Weaver("weaver"),
    Windrush("windrush"),
    Thameslink("thameslink"),
    Overground("london-overground"),
    TflRail("tfl-rail");

    companion object {

        /**
         * Scans the entries in declaration order and returns the first whose id matches exactly,
         * or null if none does; for example "hammersmith-city" gives HammersmithAndCity, while
         * "Victoria" gives null because the match is case-sensitive.
         */
        fun findById(stringId: String): Lines? {
            values().forEach {
                if (it.id == stringId) {
                    return it
                }
            }
            return null
        }

        /**
         * Returns true for any id not listed in tfl(), so "thameslink" and any unrecognised id
         * both count as national rail.
         */
        fun isNationalRail(lineId: String): Boolean {
            return !tfl().map { it.id }.contains(lineId)
        }

        fun hasRoutes(lineId: String): Boolean {
            // Only "london-overground" counts; "mildmay" returns false even though Mildmay is
            // listed in overground().
            return Overground.id == lineId
        }

        /**
         * Only tube lines plus Dlr, Tram and LondonCableCar count, so "elizabeth" returns false.
         */
        fun isFrequent(lineId: String): Boolean {
            return frequent().map { it.id }.contains(lineId)
        }

        fun tube(): List<Lines> {
            return listOf(
                Victoria,
                Central,
                Northern,
                Bakerloo,
                Jubilee,
                Circle,
                District,
                HammersmithAndCity,
                Metropolitan,
                Piccadilly,
                WaterlooAndCity
            )
        }

        private fun frequent(): List<Lines> {
            return tube() + listOf(
                Dlr,
                Tram,
                LondonCableCar
            )
        }

        /**
         * Lists every entry except Thameslink, which is why isNationalRail treats Thameslink as
         * national rail.
         */
        fun tfl(): List<Lines> {
            return listOf(
                Victoria,
                Central,
                Northern,
                Bakerloo,
                Jubilee,
                Circle,
                District,
                HammersmithAndCity,
                Metropolitan,
                Piccadilly,
                WaterlooAndCity,
                Dlr,
                Tram,
                LondonCableCar,
                TflRail,
                Overground,
                Elizabeth,
                Liberty,
                Lioness,
                Mildmay,
                Suffragette,
                Weaver,
                Windrush
            )
        }

        /**
         * Lists the six named lines but not the Overground entry itself.
         */
        fun overground(): List<Lines> {
            return listOf(
                Liberty,
                Lioness,
                Mildmay,
                Suffragette,
                Weaver,
                Windrush
            )
        }

        /**
         * Unlike tfl(), this checks every entry, so "thameslink" returns true.
         */
        fun containsId(id: String): Boolean {
            return values().map { it.id }.contains(id)
        }
    }
}
