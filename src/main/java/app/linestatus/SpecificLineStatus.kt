/*
 * Status of one line, with night-mode and closed flags, and update time.
 */
package app.linestatus

import java.util.Date

import uk.gov.valbelix.tflgo.entities.Line

data class SpecificLineStatus(
    val line: Line,
    val isGlobalNightMode: Boolean,
    val isClosed: Boolean,
    val lastUpdated: Date?
)
