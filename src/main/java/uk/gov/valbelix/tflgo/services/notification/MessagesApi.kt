/*
 * Declares one GET to resources/restart/messages, answered as a Single of RawMessageResponse.
 */
package uk.gov.valbelix.tflgo.services.notification

import retrofit2.http.GET
import io.reactivex.Single

interface MessagesApi {

    @GET("resources/restart/messages")
    fun requestMessages(): Single<RawMessageResponse>
}
