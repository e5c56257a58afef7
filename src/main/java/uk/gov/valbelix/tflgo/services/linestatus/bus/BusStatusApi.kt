package uk.gov.valbelix.tflgo.services.linestatus.bus

import j7.f_2
import m4.n_2

/**
 * API to fetch bus status.
 **/
interface BusStatusApi {

    /**
     * The path is relative to the base URL that BusStatusApiFactory supplies.
     */
    @f_2("proxy/line/mode/bus/status")
    fun busStatus(): n_2<List<RawBusLineResponseItem>>

}
