/*
 * One option entry, read by Gson from the JSON keys Name and Value.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.model

import com.google.gson.annotations.SerializedName

data class TravelCardDataDTO(
    @SerializedName("Name")
    val name: String,
    @SerializedName("Value")
    val value: String
)
