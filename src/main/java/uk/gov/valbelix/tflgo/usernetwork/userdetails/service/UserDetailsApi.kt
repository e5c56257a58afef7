/*
 * Retrofit endpoint that returns the customer details as a raw Response, so callers must check
 * whether it succeeded.
 */
package uk.gov.valbelix.tflgo.usernetwork.userdetails.service

import retrofit2.Response
import retrofit2.http.GET

interface UserDetailsApi {
    @GET("account/customerdetails")
    suspend fun getCustomerDetails(): Response<UserDetailsDto>
}
