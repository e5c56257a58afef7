/*
 * Loads contactless journey history for a card from ContactlessRepository and wraps it in a
 * JourneysResult. loadJourneys requests journeys up to the given date, sorts the days newest
 * first, and turns repository errors or thrown exceptions into Empty while rethrowing
 * cancellation. loadInterDayJourneys fetches the interday status and keeps its single day only
 * when that day has journeys. Both run inside supervisorScope and return Success with the data
 * flag set to true.
 */
package app.payments

import app.contactless.ContactlessRepository
import app.di.DateUtils
import java.util.Date
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.supervisorScope
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessJourneyStatus
import uk.gov.valbelix.tflgo.payments.contactless.model.InterDayStatus
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneysData

class JourneyHistoryLoader(
    private val contactlessRepository: ContactlessRepository
) {

    suspend fun loadJourneys(name: String, date: Date): JourneysResult = supervisorScope {
        val historyList = ArrayList<HistorySingleDay>()
        val today = DateUtils.now()
        try {
            // Journeys are only requested when the date is not after the reference date.
            if (date <= today) {
                // The requested range runs from startOfDay(date), capped so it is never later than
                // now, up to date itself.
                val startDate = DateUtils.startOfDay(date).coerceAtMost(today)
                val contactlessJourneyStatus = contactlessRepository.getJourneyStatus(name, startDate, date)
                val status = contactlessJourneyStatus
                when (status) {
                    is ContactlessJourneyStatus.Success -> {
                        historyList.addAll(status.historyList)
                    }

                    ContactlessJourneyStatus.Error.Generic -> return@supervisorScope JourneysResult.Empty
                    ContactlessJourneyStatus.Error.Unknown -> return@supervisorScope JourneysResult.Empty
                }
            }

            // Lists with zero or one day are already in order, so sorting is skipped for them.
            if (historyList.size > 1) {
                historyList.sortWith(TravelDateComparator())
            }

            // A date after today skips the request and yields Success with an empty list.
            JourneysResult.Success(JourneysData(true, historyList))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; without this the generic
            // catch below would swallow it and return Empty.
            throw e
        } catch (e: Exception) {
            JourneysResult.Empty
        }
    }

    suspend fun loadInterDayJourneys(cardName: String): JourneysResult = supervisorScope {
        val historyList = ArrayList<HistorySingleDay>()
        // Unlike loadJourneys, this call has no try/catch, so an exception from the repository
        // reaches the caller instead of becoming Empty.
        val status = contactlessRepository.getInterDayStatus(cardName)
        when (status) {
            is InterDayStatus.Success -> {
                // A successful day with no journey details is dropped, which yields Success with
                // an empty list.
                if (status.historySingleDay.journeyDetailsList.isNotEmpty()) {
                    historyList.add(status.historySingleDay)
                }
            }
            InterDayStatus.Error.Generic, InterDayStatus.Error.Unknown -> return@supervisorScope JourneysResult.Empty

        }
        JourneysResult.Success(JourneysData(true, historyList))
    }

    // Orders days with the most recent travel date first.
    private class TravelDateComparator : Comparator<HistorySingleDay> {
        override fun compare(first: HistorySingleDay, second: HistorySingleDay): Int {
            // The arguments are swapped to give descending order. If travelDate can be null,
            // compareValues ranks null lowest, so such days end up last.
            return compareValues(second.travelDate, first.travelDate)
        }
    }
}
