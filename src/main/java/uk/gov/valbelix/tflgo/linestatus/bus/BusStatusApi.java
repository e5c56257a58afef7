/*
 * Declares the bus status GET call, which sends the subscription key as a request header.
 */
package uk.gov.valbelix.tflgo.linestatus.bus;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface BusStatusApi {

    @GET("proxy/line/mode/bus/status")
    Single<List<RawBusLineResponseItem>> busStatus(
            @Header("Ocp-Apim-Subscription-Key") String subscriptionKey
    );
}
