package uk.gov.valbelix.tflgo.payments.oyster.model

import T2.c_2

/**
 * IssueNumber, ValidMonth and ValidYear are typed Any?, so check for null and actual type before
 * using them.
 */
data class OysterPaymentCardDTO(
        @c_2("CardType", alternate = ["cardType"])
        val cardType: String,
        @c_2("ExpiryMonth", alternate = ["expiryMonth"])
        val expiryMonth: Int,
        @c_2("ExpiryYear", alternate = ["expiryYear"])
        val expiryYear: Int,
        @c_2("IssueNumber", alternate = ["issueNumber"])
        val issueNumber: Any?,
        @c_2("MaskedCardNumber", alternate = ["maskedCardNumber"])
        val maskedCardNumber: String,
        @c_2("PaymentToken", alternate = ["paymentToken"])
        val paymentToken: String,
        @c_2("ValidMonth", alternate = ["validMonth"])
        val validMonth: Any?,
        @c_2("ValidYear", alternate = ["validYear"])
        val validYear: Any?
)
