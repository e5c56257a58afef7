/*
 * Declares Retrofit GET endpoints for address lookup. A postcode query returns an
 * AddressLookUpResultDto picklist, and a key query returns a single AddressDto, each wrapped in a
 * Response.
 */
package app.address

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import uk.gov.valbelix.tflgo.payments.address.model.AddressDto
import uk.gov.valbelix.tflgo.payments.address.model.AddressLookUpResultDto

interface AddressLookUpApi {

    @GET("AddressLookup/Picklist")
    suspend fun getPicklist(@Query("postCode") postCode: String): Response<AddressLookUpResultDto>

    @GET("AddressLookup/Address")
    suspend fun getAddress(@Query("key") key: String): Response<AddressDto>
}
