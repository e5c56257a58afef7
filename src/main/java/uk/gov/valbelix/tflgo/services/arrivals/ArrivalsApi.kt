package uk.gov.valbelix.tflgo.services.arrivals

import j7.f_2
import j7.s_2
import m4.n_2

/**
 * V3 and V4 share one path shape and one response type.
 */
interface ArrivalsApi {

    @f_2("v3/stoppoint/{naptanId}/arrivals")
    fun requestArrivalsV3(
        @s_2("naptanId") naptanId: String
    ): n_2<RawArrivalsResponse>

    @f_2("v4/stoppoint/{naptanId}/arrivals")
    fun requestArrivalsV4(
        @s_2("naptanId") naptanId: String
    ): n_2<RawArrivalsResponse>
}
