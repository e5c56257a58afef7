/*
 * Holds the state for a card detail screen and exposes it as one LiveData stream of
 * OysterHistoryViewEvent. loadHistory cancels any earlier fetch, posts Loading, and then fetches
 * the day's journeys on the IO dispatcher. It posts either the journey list or a generic error,
 * and a coroutine exception handler turns thrown exceptions into that same error. updateOysterName
 * posts its outcome into the same stream, so observers must tell the event types apart. hideCard
 * passes straight through to the visibility manager.
 */
package uk.gov.valbelix.tflgo.payments.oyster.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.CardVisibilityManager
import app.core.Resource
import logging.Logger
import app.payments.oyster.ClearanceResult
import app.payments.oyster.JourneyHistory
import app.payments.oyster.JourneysResult
import app.payments.oyster.MiteViaStatusChecker
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import errors.ErrorType
import errors.ProductException
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterHistoryViewEvent
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class OysterDetailViewModel(
    private val updateOysterNameUseCase: MiteViaStatusChecker,
    private val getMiteViaJourneysUseCase: JourneyHistory,
    private val hideUserCardUseCase: CardVisibilityManager
) : ViewModel() {

    /**
     * Holds only the most recent history fetch, so starting a new load cancels the one before it.
     */
    private var historyJob: Job? = null
    /**
     * Starts as Loading, so an observer sees a loading state before any fetch has run.
     */
    private val historyEvents = MutableLiveData(
        Resource<OysterHistoryViewEvent>(
            data = OysterHistoryViewEvent.Loading
        ),
    )
    private val historyLiveEvents: LiveData<Resource<OysterHistoryViewEvent>> = historyEvents

    private val nameExceptionHandler = LoggingExceptionHandler(this)
    private val historyExceptionHandler = AuthExceptionHandler(this)

    fun loadHistory(miteVia: MiteVia) {
        // For unsupported cards this returns without posting anything, so the stream keeps
        // whatever event it last held.
        if (miteVia.isNotSupported())
            return
        historyJob?.cancel()
        // postValue hands the value to the main thread asynchronously, which lets this call and
        // the IO coroutine below both update the stream.
        historyEvents.postValue(Resource(OysterHistoryViewEvent.Loading))
        // The handler catches exceptions thrown by the fetch, so a failure becomes an error event
        // instead of crashing. Cancellation does not reach the handler.
        historyJob = viewModelScope.launch(Dispatchers.IO + historyExceptionHandler) {
            when (val result = getMiteViaJourneysUseCase.fetchDayJourneys(
                cardId = miteVia.number,
                lastBalanceTxnTime = miteVia.lastBalanceTxnTime
            )) {
                is JourneysResult.Success -> {
                    val data = result.journeysData.historySingleDayList
                    historyEvents.postValue(Resource(OysterHistoryViewEvent.OnRecentJourneyReceived(historyList = data)))
                }
                else -> {
                    // Every result that is not Success maps to the same generic error.
                    historyEvents.postValue(Resource(OysterHistoryViewEvent.Error.ErrorGeneric))
                }
            }
        }
    }

    fun getHistoryEvents(): LiveData<Resource<OysterHistoryViewEvent>> {
        return historyLiveEvents
    }

    fun hideCard(card: MiteVia) {
        hideUserCardUseCase.hideCard(card)
    }

    /**
     * Used by the name update. It logs the exception and then posts the generic error into the
     * history stream.
     */
    private class LoggingExceptionHandler(private val model: OysterDetailViewModel) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception, "ViewModel: ${exception.message}")
            model.historyEvents.postValue(Resource(OysterHistoryViewEvent.Error.ErrorGeneric))
        }
    }

    private class AuthExceptionHandler(private val model: OysterDetailViewModel) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ),
        CoroutineExceptionHandler {
        /**
         * An AuthError only adds a warning log. Every exception still ends with the same generic
         * error event.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception, "ViewModel: ${exception.message}")
            if (exception is ProductException && exception.errorType == ErrorType.AuthError) {
                Logger.warn("ViewModel: Need to refresh token")
            }
            model.historyEvents.postValue(Resource(OysterHistoryViewEvent.Error.ErrorGeneric))
        }
    }

    fun updateOysterName(miteVia: MiteVia, newName: String) {
        // The coroutine is not stored in any job, so an earlier rename is not cancelled when a new
        // one starts.
        viewModelScope.launch(nameExceptionHandler) {
            withContext(Dispatchers.IO) {
                val nameUpdateResult = updateOysterNameUseCase.checkStatus(miteVia, newName)
                historyEvents.postValue(
                    Resource(
                        when (nameUpdateResult) {
                            ClearanceResult.Cleared -> {
                                OysterHistoryViewEvent.Error.ErrorNameUpdateFailed
                            }

                            ClearanceResult.Blocked -> {
                                // This branch renames the passed MiteVia object in place, so any
                                // holder of that same instance sees the new name.
                                miteVia.name = newName
                                OysterHistoryViewEvent.OnNameUpdated(newName)
                            }
                        }
                    )
                )
            }
        }
    }
}
