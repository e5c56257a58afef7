/*
 * Collects the answers of a card-adding form into one immutable MiteViaDetails state and runs
 * three use-case calls against it: a registration lookup, adding the card, and renaming it. Each
 * action posts Loading, switches to the injected dispatcher, calls its use case and maps the
 * returned status to exactly one JalleTorCardEvent on events. The setters write the state on the
 * main thread, and the background blocks read that state when they start, so fields must be set
 * before the matching action is called. Any exception thrown inside an action reaches ErrorHandler
 * and is turned into UnknownError.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oyster.JalleTorUseCase
import oyster.OysterLookupUseCase
import oyster.OysterUpdateUseCase
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.JalleTorCardStatus
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.OysterStatus
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.UpdateMiteViaNameStatus
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel.JalleTorCardEvent.JalleTorCardError
import java.io.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Every use case is invoked inside withContext(dispatcher), so it runs on the injected dispatcher
 * rather than on viewModelScope's main dispatcher, while the coroutine itself is cancelled with
 * the ViewModel.
 */
class JalleTorCardViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val getOysterRegistrationStatusUseCase: OysterLookupUseCase,
    private val jalleTorCardUseCase: JalleTorUseCase,
    private val updateMiteViaNameUseCase: OysterUpdateUseCase
) : ViewModel() {

    /**
     * Passed to every launch; withContext rethrows a use-case exception into the launched
     * coroutine, where this handler receives it, though coroutine cancellation never reaches it.
     */
    private val errorHandler: CoroutineExceptionHandler = ErrorHandler(this)

    /**
     * LiveData keeps only its latest value, so when Loading and a fast result are both posted
     * before the main thread runs, observers may only see the result.
     */
    private val eventChannel = MutableLiveData<Resource<JalleTorCardEvent?>>()
    val events: LiveData<Resource<JalleTorCardEvent?>> = eventChannel

    /**
     * Starts from the defaults below: empty strings, securityQuestionId -1 and isRegisteredOffline
     * false.
     */
    private val stateLiveData = MutableLiveData(MiteViaDetails())
    /**
     * Exposed as the same MutableLiveData instance, so outside writes change the state the actions
     * read.
     */
    val uiState: MutableLiveData<MiteViaDetails> = stateLiveData

    /**
     * lastUsedDate and isRegisteredOffline are filled by registerOyster, cardName is read only by
     * updateCardName, and the remaining fields are passed to addCard.
     */
    data class MiteViaDetails(
        val cardNumber: String = "",
        val lastUsedDate: String = "",
        val lastUsedAnswer: String = "",
        val modeOfTransport: String = "",
        val isRegisteredOffline: Boolean = false,
        val securityAnswer: String = "",
        val securityQuestionId: Int = -1,
        val cardName: String = ""
    ) : Serializable

    /**
     * Grouping all failures under JalleTorCardError lets an observer handle every error with one
     * is-check before matching the single success or Loading objects.
     */
    sealed class JalleTorCardEvent {
        sealed class JalleTorCardError : JalleTorCardEvent() {
            object UnknownError : JalleTorCardError()
            object InvalidOysterNumber : JalleTorCardError()
            object NoRecentJourneysFound : JalleTorCardError()
            object StaffOrFreeCard : JalleTorCardError()
            object CardAlreadyRegistered : JalleTorCardError()
            object CardHotListed : JalleTorCardError()
            object CardJourneyValidationAttemptsExceeded : JalleTorCardError()
            object CardStopped : JalleTorCardError()
            object CardRegisteredOffline : JalleTorCardError()
            object CardPasswordMismatch : JalleTorCardError()
            object CardJourneyMismatch : JalleTorCardError()
            object CardSecurityPasswordAttemptsExceeded : JalleTorCardError()
            object CardNameInvalid : JalleTorCardError()
            object CardNameAlreadyExists : JalleTorCardError()
            object MifareCardDisabled : JalleTorCardError()
            object CardLimitReached : JalleTorCardError()
            object LastUsedDetailsInvalid : JalleTorCardError()
            object CardExpired : JalleTorCardError()
            object NoConnection : JalleTorCardError()
        }

        object Loading : JalleTorCardEvent()
        object OysterRegistered : JalleTorCardEvent()
        object AddCardSuccess : JalleTorCardEvent()
        object UpdateCardNameSuccess : JalleTorCardEvent()
    }

    /**
     * Uses setValue, so it must be called on the main thread. The state stays non-null because it
     * starts as MiteViaDetails() and is only ever copied.
     */
    fun setSecurityQuestionId(selectedQuestionId: Int) {
        stateLiveData.value = stateLiveData.value?.copy(securityQuestionId = selectedQuestionId)
    }

    fun setSecurityAnswer(answer: String) {
        stateLiveData.value = stateLiveData.value?.copy(securityAnswer = answer)
    }

    fun registerOyster(cardNumber: String) {
        // Posted before launching so the UI can show progress at once; postValue can be called
        // from any thread, unlike the setters.
        eventChannel.postValue(Resource(JalleTorCardEvent.Loading))
        viewModelScope.launch(errorHandler) {
            withContext(dispatcher) {
                // The when is the last expression of the withContext block and has no else branch,
                // so a new OysterStatus type needs its own branch here; for example ServerError
                // ends as UnknownError, while Success also updates the state.
                when (val state = getOysterRegistrationStatusUseCase.invoke(cardNumber)) {
                    is OysterStatus.Success -> {
                        // The state update is posted before OysterRegistered, so its runnable is
                        // queued first and the new lastUsedDate reaches observers ahead of the
                        // event; the card number passed in is not stored in the state.
                        stateLiveData.postValue(
                            stateLiveData.value?.copy(
                                lastUsedDate = state.lasedUsedDate,
                                isRegisteredOffline = state.isRegisteredOffline
                            )
                        )
                        eventChannel.postValue(Resource(JalleTorCardEvent.OysterRegistered))
                    }

                    OysterStatus.Error.InvalidOysterNumber -> {
                        eventChannel.postValue(Resource(JalleTorCardError.InvalidOysterNumber))
                    }

                    OysterStatus.Error.NoRecentJourneysFound -> {
                        eventChannel.postValue(Resource(JalleTorCardError.NoRecentJourneysFound))
                    }

                    OysterStatus.Error.StaffOrFreeCard -> {
                        eventChannel.postValue(Resource(JalleTorCardError.StaffOrFreeCard))
                    }

                    OysterStatus.Error.CardJourneyValidationAttemptsExceeded -> {
                        eventChannel.postValue(Resource(JalleTorCardError.CardJourneyValidationAttemptsExceeded))
                    }

                    // Request, server, system and unclassified failures all look the same to the
                    // UI.
                    OysterStatus.Error.InvalidRequest,
                    OysterStatus.Error.ServerError,
                    OysterStatus.Error.SystemError,
                    OysterStatus.Error.Unknown -> {
                        eventChannel.postValue(Resource(JalleTorCardError.UnknownError))
                    }

                    OysterStatus.Error.CardAlreadyRegistered -> {
                        eventChannel.postValue(Resource(JalleTorCardError.CardAlreadyRegistered))
                    }

                    OysterStatus.Error.CardHotListed -> {
                        eventChannel.postValue(Resource(JalleTorCardError.CardHotListed))
                    }

                    OysterStatus.Error.CardStopped -> {
                        eventChannel.postValue(Resource(JalleTorCardError.CardStopped))
                    }

                    OysterStatus.Error.CardRegisteredOffline -> {
                        eventChannel.postValue(Resource(JalleTorCardError.CardRegisteredOffline))
                    }

                    OysterStatus.Error.MifareCardDisabled -> {
                        eventChannel.postValue(Resource(JalleTorCardError.MifareCardDisabled))
                    }
                }
            }
        }
    }

    /**
     * Sends whatever the form holds at the time, so with no setter calls it submits empty strings
     * and question id -1.
     */
    fun addCard() {
        eventChannel.postValue(Resource(JalleTorCardEvent.Loading))
        viewModelScope.launch(errorHandler) {
            withContext(dispatcher) {
                // The state is read on the dispatcher thread when the block starts, so a value
                // still pending from postValue may not be included.
                stateLiveData.value?.let {
                    // Arguments are positional: card number, security answer, mode of transport,
                    // last-used answer, then question id, matching the use case's parameter order.
                    when (jalleTorCardUseCase.invoke(
                        it.cardNumber,
                        it.securityAnswer,
                        it.modeOfTransport,
                        it.lastUsedAnswer,
                        it.securityQuestionId
                    )) {
                        JalleTorCardStatus.Error.CardJourneyValidationAttemptsExceeded -> {
                            eventChannel.postValue(Resource(JalleTorCardError.CardJourneyValidationAttemptsExceeded))
                        }
                        JalleTorCardStatus.Error.CardPasswordMismatch -> {
                            eventChannel.postValue(Resource(JalleTorCardError.CardPasswordMismatch))
                        }
                        JalleTorCardStatus.Error.CardSecurityPasswordAttemptsExceeded -> {
                            eventChannel.postValue(Resource(JalleTorCardError.CardSecurityPasswordAttemptsExceeded))
                        }
                        JalleTorCardStatus.Error.CardJourneyMismatch -> {
                            eventChannel.postValue(Resource(JalleTorCardError.CardJourneyMismatch))
                        }
                        JalleTorCardStatus.Success -> {
                            eventChannel.postValue(Resource(JalleTorCardEvent.AddCardSuccess))
                        }
                        // Grouped like the lookup failures, so these four statuses all become
                        // UnknownError.
                        JalleTorCardStatus.Error.InvalidRequest,
                        JalleTorCardStatus.Error.ServerError,
                        JalleTorCardStatus.Error.SystemError,
                        JalleTorCardStatus.Error.Unknown -> {
                            eventChannel.postValue(Resource(JalleTorCardError.UnknownError))
                        }
                    }
                }
            }
        }
    }

    /**
     * Like the other setters, uses setValue and must run on the main thread.
     */
    fun setModeOfTransport(modeOfTransport: String) {
        stateLiveData.value = stateLiveData.value?.copy(modeOfTransport = modeOfTransport)
    }

    fun setLastUsedAnswer(lastUsed: String) {
        stateLiveData.value = stateLiveData.value?.copy(lastUsedAnswer = lastUsed)
    }

    /**
     * registerOyster takes its card number as a parameter and never stores it, so this must also
     * be called before addCard or updateCardName send one.
     */
    fun setCardNumber(cardNumber: String) {
        stateLiveData.value = stateLiveData.value?.copy(cardNumber = cardNumber)
    }

    /**
     * Renames the card identified by the stored cardNumber; if setCardName was never called the
     * name sent is an empty string.
     */
    fun updateCardName() {
        eventChannel.postValue(Resource(JalleTorCardEvent.Loading))
        viewModelScope.launch(errorHandler) {
            withContext(dispatcher) {
                stateLiveData.value?.let {
                    // Maps the name statuses the same way: two named name errors, success, and
                    // four generic failures folded into UnknownError.
                    when (updateMiteViaNameUseCase.invoke(it.cardNumber, it.cardName)) {
                        UpdateMiteViaNameStatus.Error.CardNameAlreadyExists -> {
                            eventChannel.postValue(Resource(JalleTorCardError.CardNameAlreadyExists))
                        }

                        UpdateMiteViaNameStatus.Error.CardNameInvalid -> {
                            eventChannel.postValue(Resource(JalleTorCardError.CardNameInvalid))
                        }

                        UpdateMiteViaNameStatus.Success -> {
                            eventChannel.postValue(Resource(JalleTorCardEvent.UpdateCardNameSuccess))
                        }

                        UpdateMiteViaNameStatus.Error.InvalidRequest,
                        UpdateMiteViaNameStatus.Error.ServerError,
                        UpdateMiteViaNameStatus.Error.SystemError,
                        UpdateMiteViaNameStatus.Error.Unknown -> {
                            eventChannel.postValue(Resource(JalleTorCardError.UnknownError))
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the name only; nothing is sent until updateCardName runs.
     */
    fun setCardName(name: String) {
        stateLiveData.value = stateLiveData.value?.copy(cardName = name)
    }

    // Reports any failure of the background calls as an unknown error.
    class ErrorHandler(private val model: JalleTorCardViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * May run on the dispatcher thread, hence postValue; it replaces the pending Loading with
         * UnknownError, and as a nested class it can reach the private eventChannel.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.eventChannel.postValue(Resource(JalleTorCardError.UnknownError))
        }
    }
}
