/*
 * One stop point match, with two identifiers, a common name, accessible texts and lines.
 */
package uk.gov.valbelix.tflgo.search

import uk.gov.valbelix.tflgo.stationinformation.RawLine

data class RawStopPointSearchMatch(
    val naptanId: String,
    val icsId: String,
    val commonName: String,
    val mainText: RawAccessibleText,
    val secondaryText: RawAccessibleText,
    val lines: List<RawLine>
)
