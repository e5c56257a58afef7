/*
 * Fetches a card's journey history in a single call and publishes it as LiveData events.
 * loadHistory posts Loading, cancels any earlier fetch, and then runs the fetch on the IO
 * dispatcher with exceptionHandler attached. A Success result posts its day list. Any other
 * result, or a thrown exception, posts the same generic error, so the view cannot tell the two
 * apart.
 */
package uk.gov.valbelix.tflgo.payments.history.viewmodel

import app.payments.oyster.JourneyHistory
import app.payments.oyster.JourneysResult as OysterJourneysResult
import app.core.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import errors.ErrorType
import errors.ProductException
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterHistoryViewEvent
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class OysterFullHistoryViewModel(
    private val getMiteViaJourneysUseCase: JourneyHistory
) : ViewModel() {
    private var fetchJob: Job? = null
    private val _observableEvents: MutableLiveData<Resource<OysterHistoryViewEvent>> =
        MutableLiveData(Resource(OysterHistoryViewEvent.Loading))
    val observableEvents: LiveData<Resource<OysterHistoryViewEvent>> =
        _observableEvents

    /**
     * Logs the exception, warns for auth errors, and posts ErrorGeneric, because postValue works
     * from a background thread.
     */
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception,"ViewModel: ${exception.message}")
            if (exception is ProductException && exception.errorType == ErrorType.AuthError) {
                Logger.warn("ViewModel: Need to refresh token")
            }
            _observableEvents.postValue(Resource(OysterHistoryViewEvent.Error.ErrorGeneric))
        }
    }

    fun loadHistory(
        miteVia: MiteVia
    ) {
        _observableEvents.postValue(Resource(OysterHistoryViewEvent.Loading))
        fetchJob?.cancel()
        // Dispatchers.IO and the handler are combined in one context, so the whole job, including
        // the posts, runs on IO.
        fetchJob = viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // The history is requested with the card number and its last balance transaction time,
            // both taken from miteVia.
            val result = getMiteViaJourneysUseCase.fetchJourneyHistory(miteVia.number, miteVia.lastBalanceTxnTime)
            if (result is OysterJourneysResult.Success) {
                _observableEvents.postValue(
                    Resource(
                        OysterHistoryViewEvent.OnRecentJourneyReceived(result.journeysData.historySingleDayList)
                    )
                )
            } else {
                _observableEvents.postValue(Resource(OysterHistoryViewEvent.Error.ErrorGeneric))
            }
        }
    }
}
