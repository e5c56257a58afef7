/*
 * Declares one Retrofit GET on yellowbannermessages, with no parameters or headers, returning a
 * Single JalreVel.
 */
package uk.gov.valbelix.tflgo.services.jalrevel

import retrofit2.http.GET
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.messages.JalreVel

interface JalreVelApi {

    @GET("yellowbannermessages")
    fun getJalreVel(): Single<JalreVel>

}
