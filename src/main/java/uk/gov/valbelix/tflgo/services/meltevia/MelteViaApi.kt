package uk.gov.valbelix.tflgo.services.meltevia

import j7.f_2
import m4.n_2

/**
 * Built by MelteViaApiFactory on the same base URL as MessagesApi.
 */
interface MelteViaApi {

    @f_2("meltevia")
    fun getMelteVia(): n_2<RawMelteViaResponse>
}
