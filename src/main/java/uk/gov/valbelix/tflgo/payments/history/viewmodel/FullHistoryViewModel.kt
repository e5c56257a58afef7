/*
 * Loads a card's journey history in the background and publishes it to observers as a
 * HistoryState. loadJourneys starts a coroutine in viewModelScope with ErrorHandler attached,
 * fetches journeys on the IO dispatcher, then posts Success. Any exception thrown in that
 * coroutine goes to ErrorHandler, which logs it and posts Error instead.
 */
package uk.gov.valbelix.tflgo.payments.history.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jk.GetCardJourneysUseCase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.payments.history.ui.HistoryState
import xf.ApiException
import xf.ErrorType

class FullHistoryViewModel(private val getCardJourneysUseCase: GetCardJourneysUseCase) :
    ViewModel() {
    private val mutableJourneys = MutableLiveData<HistoryState>()
    val journeys: LiveData<HistoryState> = mutableJourneys
    /**
     * Holds a reference back to this view model so the nested handler can write the private
     * mutableJourneys.
     */
    private val exceptionHandler = ErrorHandler(this)

    fun loadJourneys(card: Card) {
        viewModelScope.launch(exceptionHandler) {
            // If the use case throws, the line after this never runs, so Success is not posted.
            val items = withContext(Dispatchers.IO) {
                getCardJourneysUseCase.invoke(card.id)
            }
            mutableJourneys.value = HistoryState.Success(items)
        }
    }

    class ErrorHandler(private val model: FullHistoryViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("ViewModel", exception.message, exception)

            // An auth error only adds a debug log; Error state is still posted below.
            if (exception is ApiException && exception.errorType == ErrorType.AuthError) {
                Log.d("ViewModel", "Need to refresh token")
            }

            // Falls back to a fixed text when the exception carries no message.
            model.mutableJourneys.value = HistoryState.Error(exception.message ?: "Something went Wrong!!")
        }
    }
}
