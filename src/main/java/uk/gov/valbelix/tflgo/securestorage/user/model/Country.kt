package uk.gov.valbelix.tflgo.securestorage.user.model

import T2.c_2
import java.io.Serializable

/**
 * Only id must be passed; the other fields default to null, so any of them may be absent.
 */
data class Country(
        @c_2("Id") val id: String?,
        @c_2("Name") val name: String? = null,
        @c_2("NumericCode") val numericCode: Int? = null,
        @c_2("Alpha2Code") val alpha2Code: String? = null,
        @c_2("Alpha3Code") val alpha3Code: String? = null
) : Serializable
