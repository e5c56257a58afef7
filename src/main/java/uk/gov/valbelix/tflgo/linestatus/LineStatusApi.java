/*
 * Declares the single Retrofit GET call that fetches the raw line status response.
 */
package uk.gov.valbelix.tflgo.linestatus;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface LineStatusApi {
    @GET("LineStatus")
    Single<RawLineStatusResponse> lineStatus();
}
