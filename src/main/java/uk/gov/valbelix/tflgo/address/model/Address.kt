/*
 * Holds one resolved postal address; being Serializable, it can be passed around as serialized
 * state.
 */
package uk.gov.valbelix.tflgo.address.model

import java.io.Serializable

data class Address(
    val houseNumber: String?,
    val houseName: String?,
    val streetName: String,
    val addressLine2: String?,
    val city: String,
    val postCode: String,
) : Serializable
