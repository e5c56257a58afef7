/*
 * Wraps one nullable card name, mapped by Gson to the JSON key "CardName".
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.model

import com.google.gson.annotations.SerializedName

data class CardNameDTO(
    @SerializedName("CardName") val cardName: String?
)
