/*
 * Status message: nullable title and description plus start and end timestamps.
 */
package uk.gov.valbelix.tflgo.payments.status.model

import java.time.ZonedDateTime

data class PaymentsStatusMessage (
    val title: String?,
    val description: String?,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
)
