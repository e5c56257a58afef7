/*
 * Wraps OysterApi calls in SafeApiCall's callApi, so callers receive whatever result type callApi
 * produces instead of raw Retrofit responses. Journey history takes Date values and formats them
 * into strings before the request.
 */
package payments.oyster

import api.result.SafeApiCall
import app.requests.RequestDateFormatter
import java.util.Date
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.CardNameDTO
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class OysterRepository(private val oysterApi: OysterApi) : SafeApiCall() {

    suspend fun getJourneyHistory(
        ocNumber: String,
        startDate: Date,
        endDate: Date
    ) = callApi {
        // Both dates go through the formatter from RequestDateFormatter.instance, which is fetched
        // again for each date, so the start and end strings share one format.
        val startDateInFormat = RequestDateFormatter.instance.formatter().format(startDate)
        val endDateInFormat = RequestDateFormatter.instance.formatter().format(endDate)
        oysterApi.fetchJourneys(
            ocNumber = ocNumber, startDate = startDateInFormat, endDate = endDateInFormat
        )
    }

    suspend fun getOysterCards() = callApi {
        oysterApi.fetchOysterCards()
    }

    suspend fun registerMiteVia(
        miteVia: MiteVia, name: String
    ) = callApi {
        // Only the card number and the supplied name are sent. Every other MiteVia field is
        // ignored.
        oysterApi.jalleTorCard(ocNumber = miteVia.number, cardName = CardNameDTO(cardName = name))
    }

}
