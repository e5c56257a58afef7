package uk.gov.valbelix.tflgo.payments.address.model

import T2.c_2

/**
 * Street name, city and postcode are non-null; the other four may be absent.
 */
data class AddressDto(
    @c_2("HouseNumber")
    val houseNumber: String?,
    @c_2("HouseName")
    val houseName: String?,
    @c_2("StreetName")
    val streetName: String,
    @c_2("AddressLine2")
    val addressLine2: String?,
    @c_2("AddressLine3")
    val addressLine3: String?,
    @c_2("City")
    val city: String,
    @c_2("PostCode")
    val postCode: String
)
