/*
 * Calls the customer details endpoint and turns a successful body into UserDetails through the
 * mapper. Any other outcome becomes a ProductException.
 */
package uk.gov.valbelix.tflgo.usernetwork.userdetails.service

import app.userdetails.UserDetailsMapper
import errors.ProductException
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails

class UserDetailsService(val api: UserDetailsApi,
    val mapper: UserDetailsMapper) {

    suspend fun getCustomerDetails(): UserDetails {
        val response = api.getCustomerDetails()
        // Map the body only for a successful response that carries one
        if(response.isSuccessful()){
            response.body()?.let { return mapper.toUserDetails(it) }
        }
        // Reached both when the status is a failure and when a successful response has no body.
        throw ProductException(response);
    }

}
