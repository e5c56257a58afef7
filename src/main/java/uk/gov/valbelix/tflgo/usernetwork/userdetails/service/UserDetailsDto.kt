package uk.gov.valbelix.tflgo.usernetwork.userdetails.service

import T2.c_2
import uk.gov.valbelix.tflgo.securestorage.user.model.BillingAddress
import java.io.Serializable

/**
 * Fields are non-null, and serializing this also needs BillingAddress to be Serializable.
 */
data class UserDetailsDto(
    @c_2("CustomerId")
    val customerId: String,

    @c_2("FirstName")
    val firstName: String,

    @c_2("LastName")
    val lastName: String,


    @c_2("EmailAddress")
    val email: String,

    @c_2("Address")
    val billingAddress: BillingAddress,
) : Serializable
