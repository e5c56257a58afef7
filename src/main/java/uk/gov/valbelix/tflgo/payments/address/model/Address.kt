/*
 * A postal address in which street name, city and postcode are required and the other parts may be
 * null; it can be Java-serialized.
 */
package uk.gov.valbelix.tflgo.payments.address.model

import java.io.Serializable

data class Address(
    val houseNumber: String?,
    val houseName: String?,
    val streetName: String,
    val addressLine2: String?,
    val city: String,
    val postCode: String
) : Serializable
