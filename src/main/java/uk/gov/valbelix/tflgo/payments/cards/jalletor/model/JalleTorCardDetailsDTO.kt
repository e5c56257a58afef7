/*
 * Bundles a password, journey type and name, security question id and optional card name into one
 * Gson-mapped body with capitalised JSON keys.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.model

import com.google.gson.annotations.SerializedName

data class JalleTorCardDetailsDTO(
    @SerializedName("Password") val password: String,
    @SerializedName("JourneyType") val journeyType: String,
    @SerializedName("JourneyName") val journeyName: String,
    @SerializedName("SecurityQuestionId") val securityQuestionId: Int,
    @SerializedName("CardName") val cardName: String? = null
)
