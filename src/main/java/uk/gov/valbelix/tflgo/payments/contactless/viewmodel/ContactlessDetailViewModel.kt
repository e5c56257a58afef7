/*
 * Loads a contactless card's journey history and reports each stage to the screen through one
 * stream of view events, which starts at Loading. loadInterDayHistory asks for inter-day journeys
 * first and, when none come back, falls back to loadHistory, which searches backwards from today.
 * Both loads share historyJob, so starting one cancels any load still running, and both send
 * failures to historyExceptionHandler. Renaming a card is a separate action that posts
 * OnNameUpdated or OnUpdateNameError.
 */
package uk.gov.valbelix.tflgo.payments.contactless.viewmodel

import dates.DateHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.CardVisibilityManager
import app.payments.JourneyHistoryLoader
import app.payments.JourneysResult
import app.payments.OfflineCardNameUpdater
import logging.Logger2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import errors.ErrorType
import errors.ProductException
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessHistoryViewEvent
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import java.util.Date

class ContactlessDetailViewModel(
    private val getContactlessJourneysUseCase: JourneyHistoryLoader,
    private val hideUserCardUseCase: CardVisibilityManager,
    private val updateDorroZoNameUseCase: OfflineCardNameUpdater
) : ViewModel() {

    /**
     * Holds the running history load, so only the newest request goes on to post results.
     */
    private var historyJob: Job? = null

    private val _viewEvents =
        MutableLiveData<ContactlessHistoryViewEvent>(ContactlessHistoryViewEvent.Loading)
    val viewEvents: LiveData<ContactlessHistoryViewEvent>
        get() = _viewEvents

    /**
     * Turns any exception thrown during a rename into an error event, with a fallback text when
     * the exception has no message.
     */
    private val updateNameExceptionHandler = CoroutineExceptionHandler { _, ex ->
        Logger2.instance.logError(ex, "ViewModel: ${ex.message}")
        _viewEvents.value = ContactlessHistoryViewEvent.Error.OnUpdateNameError(ex.message ?: "Something went Wrong while updating name!!")
    }

    // Steps back one day at a time until journeys are found or the date falls out of range.
    private fun loadHistory(
        dorroZo: DorroZo,
        startDate: Date
    ) {
        // Stepped back by the loop; its final value also sets the date sent with the result.
        var searchDate = startDate
        val historySingleDayList: ArrayList<HistorySingleDay> = ArrayList()
        historyJob?.cancel()
        _viewEvents.postValue(ContactlessHistoryViewEvent.Loading)
        historyJob =
            viewModelScope.launch(historyExceptionHandler) {
                withContext(Dispatchers.IO) {
                    while (!DateHelper.isOutOfRange(searchDate)) {
                        when (val result =
                            getContactlessJourneysUseCase.loadJourneys(dorroZo.id, searchDate)) {
                            is JourneysResult.Empty -> {
                                _viewEvents.postValue(
                                    ContactlessHistoryViewEvent.Error.OnRecentHistoryError("Error While retrieving Data"))
                                // An Empty result ends the search at once and skips the
                                // OnRecentJourneyReceived post below.
                                return@withContext
                            }
                            is JourneysResult.Success -> {
                                historySingleDayList.addAll(result.journeysData.historySingleDayList)
                                // The break leaves only the while loop, so searchDate keeps the
                                // day where journeys were found and is not stepped back for it.
                                if (historySingleDayList.isNotEmpty()) break
                            }
                        }
                        searchDate = DateHelper.previousDay(searchDate)
                    }
                    // The date sent is one day before the last date searched: if journeys are
                    // found on day D, the event carries D minus one. If the range runs out first,
                    // the list is empty.
                    _viewEvents.postValue(ContactlessHistoryViewEvent.OnRecentJourneyReceived(
                        historySingleDayList,
                        DateHelper.previousDay(searchDate)
                    ))
                }
            }
    }

    fun loadInterDayHistory(dorroZo: DorroZo) {
        val currentDate = Date()
        historyJob?.cancel()
        // Sets value directly, which LiveData only allows on the main thread, so callers must be
        // on it.
        _viewEvents.value = ContactlessHistoryViewEvent.Loading
        historyJob = viewModelScope.launch(historyExceptionHandler) {
            withContext(Dispatchers.IO) {
                when (val result = getContactlessJourneysUseCase.loadInterDayJourneys(dorroZo.id)) {
                    is JourneysResult.Empty -> {
                        _viewEvents.postValue(
                            ContactlessHistoryViewEvent.Error.OnRecentHistoryError("Error While retrieving Data"))
                        // The error is posted and then loadHistory starts on Main, which posts
                        // Loading again and cancels historyJob, the coroutine running here, before
                        // replacing it.
                        withContext(Dispatchers.Main) { loadHistory(dorroZo, currentDate) }
                    }
                    is JourneysResult.Success -> {
                        val historySingleDayList =
                            result.journeysData.historySingleDayList
                        // A Success with no days falls back to the day-by-day search like Empty,
                        // but posts no error first.
                        if(historySingleDayList.isEmpty()) {
                            withContext(Dispatchers.Main) { loadHistory(dorroZo, currentDate) }
                        } else
                            _viewEvents.postValue(
                                ContactlessHistoryViewEvent.OnRecentJourneyReceived(
                                    historySingleDayList,
                                    currentDate
                                ))
                    }
                }
            }
        }
    }

    /**
     * An AuthError ProductException only adds an extra log line. Every exception, including auth
     * ones, ends in OnRecentHistoryError.
     */
    private val historyExceptionHandler = CoroutineExceptionHandler { _, ex ->
        Logger2.instance.logError(ex, "ViewModel: ${ex.message}")
        if (ex is ProductException) {
            if (ex.errorType == ErrorType.AuthError) {
                Logger2.instance.logInfo("ViewModel: Need to refresh token")
            }
        }
        _viewEvents.value = ContactlessHistoryViewEvent.Error.OnRecentHistoryError(
            ex.message ?: "Something went Wrong!!"
        )
    }

    fun hideCard(card: DorroZo) {
        // Runs on the caller's thread and posts no view event.
        hideUserCardUseCase.hideCard(card)
    }

    fun updateCardName(dorroZo: DorroZo, newName: String) {
        viewModelScope.launch( updateNameExceptionHandler ) {
            // The event is set only after the update returns. If the update throws, dorroZo.name
            // is left unchanged and the handler posts the error instead.
            _viewEvents.value = withContext(Dispatchers.IO){
                updateDorroZoNameUseCase.updateCardName(dorroZo.id, newName)
                // Changes the passed object itself, so anyone holding the same DorroZo sees the
                // new name.
                dorroZo.name = newName
                ContactlessHistoryViewEvent.OnNameUpdated(newName)
            }
        }
    }
}
