/*
 * Holds a travel card product as Gson reads it from PascalCase JSON; the Expiry key fills end,
 * matching the fields of TravelCardProduct.Success.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import com.google.gson.annotations.SerializedName

data class TravelCardProductResponseDTO (
    @SerializedName("Name")
    val name: String,
    @SerializedName("Price")
    val price: Double,
    @SerializedName("ProductCode")
    val productCode: Int,
    @SerializedName("Start")
    val start: String,
    @SerializedName("Expiry")
    val end: String
)
