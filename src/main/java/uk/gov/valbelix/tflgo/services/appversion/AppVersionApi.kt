package uk.gov.valbelix.tflgo.services.appversion

import j7.f_2
import m4.n_2

/**
 * Android version resource; its body is read as RawAppVersionResponse.
 */
interface AppVersionApi {

    @f_2("resources/versions/android")
    fun appVersion(): n_2<RawAppVersionResponse>
}
