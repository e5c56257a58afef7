/*
 * Carries one saved payment card as Gson parses it; each key is matched in PascalCase or, through
 * the alternate names, in camelCase.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import com.google.gson.annotations.SerializedName

/**
 * IssueNumber, ValidMonth and ValidYear are typed Any?, so Gson keeps whatever JSON value arrives,
 * including null or an absent key.
 */
data class OysterPaymentCardDTO(
        @SerializedName("CardType", alternate = ["cardType"])
        val cardType: String,
        @SerializedName("ExpiryMonth", alternate = ["expiryMonth"])
        val expiryMonth: Int,
        @SerializedName("ExpiryYear", alternate = ["expiryYear"])
        val expiryYear: Int,
        @SerializedName("IssueNumber", alternate = ["issueNumber"])
        val issueNumber: Any?,
        @SerializedName("MaskedCardNumber", alternate = ["maskedCardNumber"])
        val maskedCardNumber: String,
        @SerializedName("PaymentToken", alternate = ["paymentToken"])
        val paymentToken: String,
        @SerializedName("ValidMonth", alternate = ["validMonth"])
        val validMonth: Any?,
        @SerializedName("ValidYear", alternate = ["validYear"])
        val validYear: Any?
)
