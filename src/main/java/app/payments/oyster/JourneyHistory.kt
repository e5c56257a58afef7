/*
 * Loads a card's journey history from the API and turns the API statuses into a JourneysResult.
 * The history can cover every day since a transaction time or only that one day. dateRangesSince
 * splits the span into per-day ranges. fetchJourneyHistory requests those ranges one at a time, in
 * order, then merges the results and sorts them newest first.
 */
package app.payments.oyster

import app.oyster.status.MiteViaApi
import app.di.DateUtils
import java.util.Date
import kotlinx.coroutines.coroutineScope
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneysData
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaJourneyStatus

class JourneyHistory(private val oysterRepository: MiteViaApi) {

  /**
   * If the last transaction was yesterday at 14:00 and it is now 10:00, this gives two ranges:
   * yesterday 00:00 to yesterday's end, and today 00:00 to 10:00. A start after today gives an
   * empty list.
   */
  fun dateRangesSince(lastBalanceTxnTime: String): List<Pair<Date, Date>> {
    val today = DateUtils.today()
    val from = DateUtils.startOfDay(DateUtils.parse(lastBalanceTxnTime))
    return mutableListOf<Pair<Date, Date>>().also {
      var curr = from
      while (curr <= today) {
        it.add(curr to DateUtils.endOfDay(curr).coerceAtMost(today))
        curr = DateUtils.nextDay(curr)
      }
    }
  }

  suspend fun fetchJourneyHistory(cardId: String, lastBalanceTxnTime: String): JourneysResult = coroutineScope {
    val historyList = mutableListOf<HistorySingleDay>()
    val rangesSince = dateRangesSince(lastBalanceTxnTime)
    // A failure while fetching discards whatever was collected so far
    val successes = try {
      var count = 0
      rangesSince.forEach { (from, to) ->
        val result = oysterRepository.fetchJourneys(cardId, from, to)
        if (result is MiteViaJourneyStatus.Success) {
          historyList.addAll(result.historyList)
          count++
        }
      }
      historyList.sortByDescending { it.travelDate }
      count
    } catch (e: Exception) {
      0
    }
    // Zero covers no ranges, all-error statuses and any exception. If at least one day succeeds,
    // the result is Success holding only the successful days.
    if (successes == 0) JourneysResult.Unavailable.Empty
    else JourneysResult.Success(JourneysData(true, historyList))
  }

  suspend fun fetchDayJourneys(cardId: String, lastBalanceTxnTime: String): JourneysResult = coroutineScope {
    val historyList = mutableListOf<HistorySingleDay>()
    val date = DateUtils.parse(lastBalanceTxnTime)
    // For today, an empty success is returned without calling the API.
    if (isCurrentDay(lastBalanceTxnTime)) {
      JourneysResult.Success(JourneysData(true, emptyList()))
    } else {
      // From and to are both the same parsed instant, not a start-of-day to end-of-day span.
      when (val result = oysterRepository.fetchJourneys(cardId, date, date)) {
        is MiteViaJourneyStatus.Success -> {
          historyList.addAll(result.historyList)
          JourneysResult.Success(JourneysData(true, historyList))
        }
        MiteViaJourneyStatus.Error.InvalidRequest,
        MiteViaJourneyStatus.Error.ServerError,
        MiteViaJourneyStatus.Error.SystemError,
        MiteViaJourneyStatus.Error.Unknown ->
          JourneysResult.Unavailable.Empty
      }
    }
  }

  fun isCurrentDay(lastBalanceTxnTime: String): Boolean {
    val parsed = DateUtils.parse(lastBalanceTxnTime)
    return DateUtils.isToday(parsed)
  }
}
