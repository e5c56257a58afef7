/*
 * Loads contactless journey history by stepping back one day at a time from a start date and
 * publishes the result as LiveData events. loadHistory cancels any earlier fetch and posts
 * Loading. It then runs the day loop on the IO dispatcher, adding each day's journeys to a list
 * that the view model reuses across calls. An Empty result posts an error and stops the walk. A
 * thrown exception goes to exceptionHandler, which also posts an error. Values are set with
 * postValue because the work runs off the main thread.
 */
package uk.gov.valbelix.tflgo.payments.history.viewmodel

import dates.DateHelper
import app.core.Resource
import app.payments.JourneyHistoryLoader
import app.payments.JourneysResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import errors.ErrorType
import errors.ProductException
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessHistoryViewEvent
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import java.util.Date

class ContactlessFullHistoryViewModel(
    private val getContactlessJourneysUseCase: JourneyHistoryLoader
) : ViewModel() {
    private val _observableEvents: MutableLiveData<Resource<ContactlessHistoryViewEvent>> =
        MutableLiveData(Resource(ContactlessHistoryViewEvent.Loading))
    val observableEvents: LiveData<Resource<ContactlessHistoryViewEvent>> = _observableEvents
    private var fetchJob: Job? = null
    private val journeys: ArrayList<HistorySingleDay> = ArrayList()

    /**
     * Catches anything thrown inside the launched job. It logs the exception, adds a warning for
     * auth errors, and always posts the same recent-history error.
     */
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception,"ViewModel: ${exception.message}")
            if (exception is ProductException && exception.errorType == ErrorType.AuthError) {
                Logger.warn("ViewModel: Need to refresh token")
            }
            _observableEvents.postValue(Resource(ContactlessHistoryViewEvent.Error.OnRecentHistoryError("API Exception")))
        }
    }


    fun loadHistory(dorroZo: DorroZo, startDate: Date) {
        // Cancels a fetch still in progress, so at most one walk appends to journeys at a time.
        fetchJob?.cancel()
        _observableEvents.postValue(Resource(ContactlessHistoryViewEvent.Loading))
        fetchJob = viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                // Cleared at the start of each run because the list is a field shared by every
                // call.
                journeys.clear()
                var day = startDate
                // If startDate already reaches the limit, nothing is loaded and an empty list is
                // posted.
                while (!DateHelper.isLimitReached(day)) {
                    when (val result =
                        getContactlessJourneysUseCase.loadJourneys(dorroZo.id, day)) {
                        is JourneysResult.Success -> journeys.addAll(result.journeysData.historySingleDayList)
                        is JourneysResult.Empty -> {
                            _observableEvents.postValue(Resource(ContactlessHistoryViewEvent.Error.OnRecentHistoryError("API Failure")))
                            // Leaves only the withContext block, which skips the success post
                            // below. Journeys gathered for earlier days are not published.
                            return@withContext
                        }
                    }
                    day = DateHelper.previousDay(day)
                }
                // Posts the same list instance, together with previousDay of the day that ended
                // the loop. For example, if the limit is hit at day X, the event carries
                // previousDay(X).
                _observableEvents.postValue(
                    Resource(
                        ContactlessHistoryViewEvent.OnRecentJourneyReceived(
                            journeys,
                            DateHelper.previousDay(day)
                        )
                    )
                )
            }
        }
    }
}
