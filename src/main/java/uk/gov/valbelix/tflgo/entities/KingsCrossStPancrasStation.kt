/*
 * Two station groups, each carrying its display name in groupName.
 */
package uk.gov.valbelix.tflgo.entities

enum class KingsCrossStPancrasStation(val groupName: String) {
    ST_PANCRAS("St Pancras"),
    KINGS_CROSS("King's Cross")
}
