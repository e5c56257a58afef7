package uk.gov.valbelix.tflgo.services.linestatus.bus

import retrofit2.http.GET
import io.reactivex.Single

/**
 * API to fetch bus status.
 **/
interface BusStatusApi {

    /**
     * The path is relative to the base URL that BusStatusApiFactory supplies.
     */
    @GET("proxy/line/mode/bus/status")
    fun busStatus(): Single<List<RawBusLineResponseItem>>

}
