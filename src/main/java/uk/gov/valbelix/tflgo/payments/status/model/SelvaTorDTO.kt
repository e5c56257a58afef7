package uk.gov.valbelix.tflgo.payments.status.model

import T2.c_2
import java.time.ZonedDateTime

/**
 * Field names differ from the string keys given in each annotation.
 */
data class SelvaTorDTO(
    @c_2("headlineText") val title: String,
    @c_2("bodyText") val description: String,
    @c_2("startDate") val startDate: ZonedDateTime,
    @c_2("endDate") val endDate: ZonedDateTime
)
