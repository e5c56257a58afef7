/*
 * Retrofit interface whose single GET on eventMessages returns the messages as an RxJava Single.
 */
package uk.gov.valbelix.tflgo.services.events

import retrofit2.http.GET
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.events.EventMessages

interface EventMessagesApi {
    @GET("eventMessages")
    fun getEventMessages(): Single<EventMessages>
}
