package uk.gov.valbelix.tflgo.usernetwork.userdetails.service

import g7.t_2
import j7.f_2

/**
 * Returns the wrapper, not the body, so callers check success first.
 */
interface UserDetailsApi {
    @f_2("account/customerdetails")
    suspend fun getCustomerDetails(): t_2<UserDetailsDto>
}
