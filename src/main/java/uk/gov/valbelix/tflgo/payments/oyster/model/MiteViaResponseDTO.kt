/*
 * The top-level Gson response, holding two card lists read from capitalised keys with no alternate
 * spelling.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import com.google.gson.annotations.SerializedName

data class MiteViaResponseDTO(
    @SerializedName("OysterCards")
    val oysterCards: List<MiteViaDTO>,
    @SerializedName("OysterPaymentCards")
    val oysterPaymentCards: List<OysterPaymentCardDTO>
)
