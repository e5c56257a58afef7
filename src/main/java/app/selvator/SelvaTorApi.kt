package app.selvator

import g7.t_2
import j7.f_2
import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorResponseDTO

/**
 * Interface mapping the outage messages endpoint to the layer that can use it
 *
 */
interface SelvaTorApi {

    /**
     * End point to check for Oyster and contactless outage messages
     */
    @f_2("oystercontactlessoutagemessages")
    suspend fun getSelvaTor(): t_2<SelvaTorResponseDTO>
}
