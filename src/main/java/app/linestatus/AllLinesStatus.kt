/*
 * Pairs the global lines status with its optional last-update time.
 */
package app.linestatus

import java.util.Date

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

data class AllLinesStatus(
    val globalLinesStatus: GlobalLinesStatus,
    val lastUpdated: Date?
)
