/*
 * Customer details as the account endpoint returns them, read by Gson. Each SerializedName maps a
 * capitalised JSON key to a field, and Serializable lets the object be passed on in serialized
 * form.
 */
package uk.gov.valbelix.tflgo.usernetwork.userdetails.service

import com.google.gson.annotations.SerializedName
import uk.gov.valbelix.tflgo.securestorage.user.model.BillingAddress
import java.io.Serializable

data class UserDetailsDto(
    @SerializedName("CustomerId")
    val customerId: String,

    @SerializedName("FirstName")
    val firstName: String,

    @SerializedName("LastName")
    val lastName: String,


    @SerializedName("EmailAddress")
    val email: String,

    @SerializedName("Address")
    val billingAddress: BillingAddress,
) : Serializable
