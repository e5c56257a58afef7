package stopview

import uk.gov.valbelix.tflgo.entities.StopPointLine

/**
 * One item of a station's list of lines: a line card, or the banner shown above the National Rail
 * cards.
 */
sealed class LineGroup {

    /**
     * groupName, when set, names the station the card belongs to (Kings Cross or St Pancras).
     */
    data class LineItem(val line: StopPointLine, val groupName: String? = null) : LineGroup()

    data class Banner(val accessible: Boolean) : LineGroup()
}
