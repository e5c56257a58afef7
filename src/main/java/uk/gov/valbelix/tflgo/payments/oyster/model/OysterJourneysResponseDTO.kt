/*
 * Top-level Gson response holding the Oyster travel days, plus a message and a code that are both
 * nullable.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import com.google.gson.annotations.SerializedName

data class OysterJourneysResponseDTO(
    @SerializedName("TravelDays")
    val travelDays: List<OysterJourneyDay>,
    @SerializedName("Message")
    val message: String? = null,
    @SerializedName("Code")
    val code: Int? = null
)
