package uk.gov.valbelix.tflgo.services.notification

import j7.f_2
import m4.n_2

/**
 * Built by MessagesApiFactory against the base URL from getMaasBaseUrl.
 */
interface MessagesApi {

    @f_2("resources/restart/messages")
    fun requestMessages(): n_2<RawMessageResponse>
}
