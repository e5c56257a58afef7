package payments.contactless

import g7.t_2
import j7.f_2
import j7.i_2
import uk.gov.valbelix.tflgo.payments.contactless.model.DorroZoDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessIntraDayResponseDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessJourneysResponseDTO

interface ContactlessApi {

    @f_2("contactless/cards")
    suspend fun getCards(): t_2<List<DorroZoDTO>>

    @f_2("contactless/statements/intraday")
    suspend fun getIntradayStatement(@i_2("contactless-card-id") cardId: String): t_2<ContactlessIntraDayResponseDTO>

    /**
     * Both dates travel as plain strings, so this interface does no format checking.
     * ContactlessRepository formats them with ApiDateFormatter before calling.
     */
    @f_2("contactless/statements/journeys")
    suspend fun getJourneysStatement(
        @i_2("contactless-card-id") cardId: String,
        @i_2("from-date") fromData: String,
        @i_2("to-date") toDate: String
    ): t_2<ContactlessJourneysResponseDTO>
}
