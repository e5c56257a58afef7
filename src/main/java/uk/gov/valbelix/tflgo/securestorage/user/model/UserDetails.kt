/*
 * Holds a customer's name, email and optional billing address, and formats the name and address as
 * display text.
 */
package uk.gov.valbelix.tflgo.securestorage.user.model

import java.io.Serializable

data class UserDetails(
        val customerId: String,
        val firstName: String,
        val lastName: String,
        val email: String,
        val billingAddress: BillingAddress?
) : Serializable {

    /**
     * Joins the names with one space, so "Ann" and "Lee" give "Ann Lee".
     */
    fun getName() = "$firstName $lastName"

    /**
     * Puts each part on its own line, ending in a newline. With house number "12", street "High
     * St", city "London", postcode "N1 1AA" and no further lines, the result is "12 High St",
     * "London" and "N1 1AA", each followed by a newline.
     */
    fun getAddress(): String {

        if (billingAddress != null) {

            val builder = StringBuilder()

            // houseNumber or houseName, not both
            if (billingAddress.houseNumber != null) {
                builder.append(billingAddress.houseNumber + " ")
            } else if (billingAddress.houseName != null) {
                builder.append(billingAddress.houseName + " ")
            }

            builder.append(billingAddress.streetName + "\n")

            if (builder.isEmpty() && billingAddress.internationalAddressLine1 != null) builder.append(billingAddress.internationalAddressLine1 + "\n")


            if (billingAddress.addressLine2 != null) builder.append(billingAddress.addressLine2 + "\n")

            if (billingAddress.addressLine3 != null) builder.append(billingAddress.addressLine3 + "\n")

            builder.append(billingAddress.city + "\n").append(billingAddress.postCode + "\n")

            return builder.toString()
        }
        return ""
    }
}
