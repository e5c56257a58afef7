/*
 * Retrofit interface whose single GET call fetches the messages resource and emits the parsed body
 * once as an RxJava Single.
 */
package uk.gov.valbelix.tflgo.notification;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface MessagesApi {
    @GET("resources/restart/messages")
    Single<RawMessageResponse> requestMessages();
}
