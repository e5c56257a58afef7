/*
 * A single stop point search match; the mapper drops any match whose icsId is null.
 */
package uk.gov.valbelix.tflgo.services.search

import uk.gov.valbelix.tflgo.stationinformation.RawLine

data class RawStopPointSearchMatch(
    val naptanId: String,
    val icsId: String?,
    val commonName: String,
    val mainText: RawAccessibleText,
    val secondaryText: RawAccessibleText,
    val lines: List<RawLine>,
)
