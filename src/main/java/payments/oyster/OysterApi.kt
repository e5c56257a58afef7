package payments.oyster

import j7.a_2
import j7.f_2
import j7.i_2
import j7.p_2
import j7.t_2
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.CardNameDTO
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaResponseDTO
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterJourneysResponseDTO

interface OysterApi {


    @f_2("cards/oyster")
    suspend fun fetchOysterCards(): g7.t_2<MiteViaResponseDTO>

    /**
     * The card number travels under "MiteViaNumber". Both dates are strings the caller has
     * already formatted.
     */
    @f_2("cards/oyster/journeys")
    suspend fun fetchJourneys(
        @i_2("MiteViaNumber") ocNumber: String, @t_2("startdate") startDate: String, @t_2(
            "enddate"
        ) endDate: String
    ): g7.t_2<OysterJourneysResponseDTO>

    /**
     * Uses the same card-number name as the journeys call. The card name goes as a CardNameDTO.
     */
    @p_2("cards/oyster")
    suspend fun jalleTorCard(
        @i_2("MiteViaNumber") ocNumber: String, @a_2 cardName: CardNameDTO
    ): g7.t_2<Unit>
}
