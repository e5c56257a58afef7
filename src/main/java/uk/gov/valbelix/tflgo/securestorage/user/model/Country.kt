/*
 * Describes the country of a billing address, with Gson key names. Every field may be null, and
 * only id must be passed to the constructor.
 */
package uk.gov.valbelix.tflgo.securestorage.user.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Country(
        @SerializedName("Id") val id: String?,
        @SerializedName("Name") val name: String? = null,
        @SerializedName("NumericCode") val numericCode: Int? = null,
        @SerializedName("Alpha2Code") val alpha2Code: String? = null,
        @SerializedName("Alpha3Code") val alpha3Code: String? = null
) : Serializable
