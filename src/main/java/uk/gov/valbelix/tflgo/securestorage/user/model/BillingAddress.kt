package uk.gov.valbelix.tflgo.securestorage.user.model

import T2.c_2
import java.io.Serializable

/**
 * Must stay Serializable: UserDetails holds it, and Java serialization of a UserDetails with a
 * non-serializable address would fail.
 */
data class BillingAddress(
        @c_2("HouseNumber") val houseNumber: String?,
        @c_2("HouseName") val houseName: String? = null,
        @c_2("StreetName") var streetName: String,
        @c_2("InternationalAddressLine1") var internationalAddressLine1: String? = null,
        @c_2("AddressLine2") var addressLine2: String? = null,
        @c_2("AddressLine3") var addressLine3: String? = null,
        @c_2("City") var city: String,
        @c_2("PostCode") var postCode: String,
        @c_2("Country") var country: Country?
) : Serializable
