/*
 * Gson reads one message from JSON, mapping headlineText to title, bodyText to description, and
 * startDate and endDate to timestamps.
 */
package uk.gov.valbelix.tflgo.payments.status.model

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class SelvaTorDTO(
    @SerializedName("headlineText") val title: String,
    @SerializedName("bodyText") val description: String,
    @SerializedName("startDate") val startDate: ZonedDateTime,
    @SerializedName("endDate") val endDate: ZonedDateTime
)
