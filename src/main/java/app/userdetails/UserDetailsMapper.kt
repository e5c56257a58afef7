/*
 * Copies the customer id, names, email and billing address field by field from a network
 * UserDetailsDto into the stored UserDetails model, with no conversion or validation.
 */
package app.userdetails

import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails
import uk.gov.valbelix.tflgo.usernetwork.userdetails.service.UserDetailsDto

class UserDetailsMapper {

    fun toUserDetails(customerDetailsDto: UserDetailsDto): UserDetails {
        return UserDetails(
            customerId = customerDetailsDto.customerId,
            firstName = customerDetailsDto.firstName,
            lastName = customerDetailsDto.lastName,
            email = customerDetailsDto.email,
            billingAddress = customerDetailsDto.billingAddress
        )
    }
}
