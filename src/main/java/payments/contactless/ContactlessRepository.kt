/*
 * Each method runs one ContactlessApi request inside the callApi block inherited from SafeApiCall;
 * how callApi handles the Response decides what the caller gets back.
 */
package payments.contactless

import app.apidates.ApiDateFormatter
import api.result.SafeApiCall
import java.util.Date

class ContactlessRepository(private val contactlessApi: ContactlessApi) : SafeApiCall() {
    /**
     * Both dates are formatted inside the callApi block, using a separate dateFormat() call for
     * each.
     */
    suspend fun getJourneys(dorroZoId: String, fromDate: Date, toDate: Date) = callApi {
        val fromDateStr = ApiDateFormatter.dateFormat().format(fromDate)
        val toDateStr = ApiDateFormatter.dateFormat().format(toDate)
        contactlessApi.getJourneysStatement(dorroZoId, fromDateStr, toDateStr)
    }

    suspend fun getCards() = callApi {
        contactlessApi.getCards()
    }

    suspend fun getIntraday(dorroZoId: String) = callApi {
        contactlessApi.getIntradayStatement(dorroZoId)
    }
}
