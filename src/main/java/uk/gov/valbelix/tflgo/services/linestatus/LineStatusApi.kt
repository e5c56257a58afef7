package uk.gov.valbelix.tflgo.services.linestatus

import j7.f_2
import m4.n_2

/**
 * Both versions return RawLineStatusResponse, so switching version needs no different mapper.
 */
interface LineStatusApi {

    @f_2("v3/LineStatus")
    fun lineStatusV3(): n_2<RawLineStatusResponse>

    @f_2("v4/LineStatus")
    fun lineStatusV4(): n_2<RawLineStatusResponse>
}
