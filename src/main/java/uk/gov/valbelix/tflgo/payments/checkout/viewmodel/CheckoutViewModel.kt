/*
 * Drives a card checkout by choosing between a saved card and newly entered card details, running
 * the payment or top-up on the IO dispatcher and posting the outcome as a CheckoutState on
 * paymentEvents. selectedCard and newCardDetails are the shared state: when newCardDetails is set,
 * payments use the address-based service calls, and otherwise they use selectedCard. A successful
 * order yields PaymentPending first, and the Success state is posted later from the profiling
 * callback. Payment authorisation results go to authEvents and card-list loading goes to
 * cardsState. paymentCards must be assigned before any card is selected, and a card must be
 * selected or submitted before paying.
 */
package uk.gov.valbelix.tflgo.payments.checkout.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.payments.card.PaymentCard
import app.payments.card.containsMatchingCard
import checkout.CheckoutService
import checkout.PaymentCardsLoader
import checkout.PaymentCardsResult
import app.core.Resource
import errors.ErrorType
import errors.ProductException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.ThreatMetrixProfiler
import app.network.ApiConfigProvider
import paymentcards.GetPaymentCardUseCase
import paymentcards.UpdatePaymentCardUseCase
import uk.gov.valbelix.tflgo.payments.checkout.model.AuthResponseResponse
import uk.gov.valbelix.tflgo.payments.checkout.model.NewPaymentCardDetails
import uk.gov.valbelix.tflgo.payments.checkout.model.PayGOrderStatus
import uk.gov.valbelix.tflgo.payments.checkout.model.PaymentProviderParameters
import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutLoadingState

class CheckoutViewModel(
    private val context: Context,
    private val checkoutUseCase: CheckoutService,
    private val getPaymentCardUseCase: GetPaymentCardUseCase,
    private val updatePaymentCardUseCase: UpdatePaymentCardUseCase,
    private val getPaymentCardsUseCase: PaymentCardsLoader,
    private val apiConfigProvider: ApiConfigProvider
) : ViewModel() {
    /**
     * The card used by the saved-card payment paths and updated on order success. It is read with
     * !!, so paying with nothing selected throws, and authExceptionHandler then posts
     * GenericPaymentError.
     */
    private var selectedCard: PaymentCard? = null
    /**
     * Takes precedence over selectedCard in both payment methods. It is cleared only when
     * onCardSelected receives an existing card (isNewCard false).
     */
    private var newCardDetails: NewPaymentCardDetails? = null

    /**
     * Carries both card-selection events and payment outcomes. postValue is used because posts
     * happen from IO-dispatcher work and handlers.
     */
    private val mutablePaymentEvents = MutableLiveData<Resource<CheckoutState>>()
    val paymentEvents: LiveData<Resource<CheckoutState>> = mutablePaymentEvents

    private val mutableAuthEvents = MutableLiveData<Resource<AuthResult>>()
    val authEvents: LiveData<Resource<AuthResult>> = mutableAuthEvents

    private val mutableCardsState = MutableLiveData<Resource<CardsState>>()
    val cardsState: LiveData<Resource<CardsState>> = mutableCardsState

    /**
     * Starts as Loading. It is publicly mutable, and setUiState also replaces it.
     */
    val uiState = MutableStateFlow<CheckoutLoadingState>(CheckoutLoadingState.Loading)

    /**
     * Persists selectedCard and starts profiling keyed by the order number, then returns
     * PaymentPending at once. Each error status maps to one PaymentError, and both Unknown and
     * Generic become GenericPaymentError.
     */
    private fun mapOrderStatus(
        status: PayGOrderStatus,
        cvv: String,
        cardNumber: String
    ): CheckoutState = when (status) {
        is PayGOrderStatus.Success -> {
            updatePaymentCardUseCase.updatePaymentCard(selectedCard!!)
            ThreatMetrixProfiler.runProfiling(status.orderNumber.toString(), context, apiConfigProvider) {
                // Runs when profiling calls back, so observers see PaymentPending first and this
                // Success afterwards. It carries the provider parameters together with the cvv and
                // card number passed in.
                mutablePaymentEvents.postValue(
                    Resource(
                        CheckoutState.Success(
                            status.paymentProviderParameters,
                            cvv,
                            cardNumber
                        )
                    )
                )
            }
            CheckoutState.PaymentPending
        }
        is PayGOrderStatus.Error.PaygTopUpExceedsMaximumBalance ->
            CheckoutState.PaymentError.TopUpExceedsMaximumPayment

        is PayGOrderStatus.Error.Declined ->
            CheckoutState.PaymentError.DeclinedPayment

        is PayGOrderStatus.Error.PendingOrdersToCollect ->
            CheckoutState.PaymentError.PendingOrdersError

        is PayGOrderStatus.Error.FulPickupFull ->
            CheckoutState.PaymentError.FullPickupError

        is PayGOrderStatus.Error.PptSlotsFull ->
            CheckoutState.PaymentError.PptSlotsFullError

        is PayGOrderStatus.Error.Unknown, is PayGOrderStatus.Error.Generic ->
            CheckoutState.PaymentError.GenericPaymentError
    }

    /**
     * The cvv is not sent to the service. It only travels into the Success state. A missing email
     * on new card details is sent as an empty string.
     */
    fun topUpMiteVia(miteViaNum: String, amount: Double, cvv: String) {
        viewModelScope.launch(authExceptionHandler) {
            val checkoutState = withContext(Dispatchers.IO) {
                newCardDetails?.let {
                    val status = checkoutUseCase.payWithAmountAndAddress(
                        etsNumber = miteViaNum,
                        amount = amount,
                        cardNumber = it.cardNumber,
                        billingAddress = it.billingAddress,
                        expiryMonth = it.expiryMonth,
                        expiryYear = it.expiryYear,
                        firstName = it.firstName,
                        lastName = it.lastName,
                        email = it.email ?: "",
                        saveCard = it.saveCard
                    )
                    // The new-card path reports the full entered card number, while the saved-card
                    // path below reports the masked number.
                    mapOrderStatus(status, cvv, it.cardNumber)
                } ?: run {
                    val status = checkoutUseCase.payWithAmount(
                        miteViaNum,
                        selectedCard!!,
                        amount
                    )
                    mapOrderStatus(status, cvv, selectedCard?.maskedCardNumber!!)
                }
            }
            mutablePaymentEvents.postValue(Resource(checkoutState))
        }
    }

    /**
     * Retries compareAndSet only if another writer changed the value between the read and the set.
     * The loop therefore always ends with state stored, whatever the previous value was.
     */
    fun setUiState(state: CheckoutLoadingState) {
        while (true) {
            val value = uiState.value
            if (uiState.compareAndSet(value, state)) {
                return
            }
        }
    }

    /**
     * The details are stored before the card is selected, so they stay set even when
     * onCardSelected answers with SaveCardPrompt. Expiry strings are parsed with toInt, so
     * non-numeric input throws to the caller.
     */
    fun onNewCardSubmitted(newPaymentCardDetails: NewPaymentCardDetails) {
        this.newCardDetails = newPaymentCardDetails
        val newPaymentCard = PaymentCard(
            newPaymentCardDetails.creditCardType,
            newPaymentCardDetails.expiryMonth.toInt(),
            newPaymentCardDetails.expiryYear.toInt(),
            newPaymentCardDetails.cardNumber,
            "",
            null,
            null,
            null
        )
        // Saving counts as requested only when the flag is exactly true.
        onCardSelected(newPaymentCard, true, newCardDetails?.saveCard == true)
    }

    /**
     * Sends the data string to fetchCheckout on IO and posts the mapped AuthResult. Exceptions
     * skip authEvents, and the handler posts GenericPaymentError on paymentEvents instead.
     */
    fun authorisePayment(data: String) {
        viewModelScope.launch(authExceptionHandler) {
            val authResult = withContext(Dispatchers.IO) {
                when (checkoutUseCase.fetchCheckout(data)) {
                    is AuthResponseResponse.Success -> AuthResult.AuthSuccess
                    is AuthResponseResponse.Error.AuthResponseErrorDecision ->
                        AuthResult.AuthError.DecisionError

                    is AuthResponseResponse.Error.AuthResponseMissingField ->
                        AuthResult.AuthError.MissingFieldError

                    is AuthResponseResponse.Error.AuthResponseDeclined ->
                        AuthResult.AuthError.DeclinedError

                    is AuthResponseResponse.Error.Generic ->
                        AuthResult.AuthError.GenericAuthError

                    // Matched by equality rather than with is, so this response is a single
                    // object.
                    AuthResponseResponse.Error.AuthResponsePaygTopUpExceedsMaximumBalance ->
                        AuthResult.AuthError.TopUpExceedsMaximumError
                }
            }
            mutableAuthEvents.postValue(Resource(authResult))
        }
    }

    /**
     * The use case picks the card from the list, and whatever it returns (possibly null) becomes
     * selectedCard. newCardDetails is left untouched.
     */
    fun selectDefaultCard(paymentCardList: List<PaymentCard>) {
        val defaultCard = getPaymentCardUseCase.getPaymentCard(paymentCardList)
        selectedCard = defaultCard
        mutablePaymentEvents.postValue(Resource(CheckoutState.OnPaymentCardReceived(selectedCard)))
    }

    /**
     * Must be assigned before onCardSelected or onNewCardSubmitted runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentCards: MutableList<PaymentCard>

    /**
     * Failures here are logged, and CardsState.Error follows an exception.
     */
    fun loadPaymentCards() {
        // Posted synchronously before the coroutine starts, so observers see Loading first.
        mutableCardsState.postValue(Resource(CardsState.Loading))
        viewModelScope.launch(logExceptionHandler) {
            try {
                withContext(Dispatchers.IO) {
                    val results = getPaymentCardsUseCase.loadPaymentCards()
                    when (results) {
                        is PaymentCardsResult.Success -> {
                            // A partial load posts Error and then Success with whatever cards did
                            // load.
                            if (results.withError)
                                mutableCardsState.postValue(Resource(CardsState.Error))
                            mutableCardsState.postValue(Resource(CardsState.Success(results.paymentCards)))
                        }
                    }
                }
            } catch (e: Exception) {
                // Posts Error and then rethrows so that logExceptionHandler logs the failure.
                mutableCardsState.postValue(Resource(CardsState.Error))
                throw e
            }
        }
    }

    /**
     * Follows the same flow as topUpMiteVia but buys a period from startDate. It uses
     * checkoutWithAddress for new details and payWithCard for a saved card.
     */
    fun submitMiteViaPayment(miteViaNum: String, period: Int, startDate: String, cvv: String) {
        viewModelScope.launch(authExceptionHandler) {
            val checkoutState = withContext(Dispatchers.IO) {
                newCardDetails?.let {
                    val orderStatus = checkoutUseCase.checkoutWithAddress(
                        miteViaNum,
                        period,
                        startDate,
                        it.cardNumber,
                        it.billingAddress,
                        it.expiryMonth,
                        it.expiryYear,
                        it.firstName,
                        it.lastName,
                        it.email ?: "",
                        it.saveCard
                    )
                    mapOrderStatus(orderStatus, cvv, it.cardNumber)
                } ?: run {
                    val orderStatus = checkoutUseCase.payWithCard(
                        miteViaNum,
                        selectedCard!!,
                        period,
                        startDate
                    )
                    mapOrderStatus(orderStatus, cvv, selectedCard?.maskedCardNumber!!)
                }
            }
            mutablePaymentEvents.postValue(Resource(checkoutState))
        }
    }

    /**
     * The card is selected unless it is a new card that matches a stored card and saving was
     * requested. For example, isNewCard true with a match and saveCard true posts SaveCardPrompt
     * and leaves selectedCard unchanged, while saveCard false selects the card.
     */
    fun onCardSelected(paymentCard: PaymentCard, isNewCard: Boolean, saveCard: Boolean) {
        if (
            !isNewCard ||
            !paymentCards.containsMatchingCard(paymentCard) ||
            !saveCard
        ) {
            // Choosing an existing card drops any entered details, so the next payment takes the
            // saved-card path.
            if (!isNewCard) {
                newCardDetails = null
            }
            selectedCard = paymentCard
            mutablePaymentEvents.postValue(Resource(CheckoutState.OnPaymentCardReceived(selectedCard)))
        } else {
            mutablePaymentEvents.postValue(Resource(CheckoutState.PaymentError.SaveCardPrompt))
        }
    }

    /**
     * The outcomes of authorisePayment that are posted on authEvents.
     */
    sealed class AuthResult {
        object AuthSuccess : AuthResult()
        sealed class AuthError : AuthResult() {
            object DecisionError : AuthError()
            object MissingFieldError : AuthError()
            object DeclinedError : AuthError()
            object TopUpExceedsMaximumError : AuthError()
            object GenericAuthError : AuthError()
        }
    }

    // Logs the failure and reports a generic payment error to the UI
    private inner class AuthExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * The AuthError check only adds a debug log line. Every exception ends with
         * GenericPaymentError posted to paymentEvents.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("ViewModel", exception.message, exception)
            if (exception is ProductException && exception.errorType == ErrorType.AuthError) {
                Log.d("ViewModel", "Need to refresh token")
            }
            mutablePaymentEvents.postValue(Resource(CheckoutState.PaymentError.GenericPaymentError))
        }
    }

    /**
     * Only logs, because loadPaymentCards has already posted CardsState.Error before rethrowing.
     */
    private class LogExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("ViewModel", exception.message, exception)
        }
    }

    private val logExceptionHandler = LogExceptionHandler()
    /**
     * Inner, because it posts to this instance's mutablePaymentEvents.
     */
    private val authExceptionHandler = AuthExceptionHandler()

    /**
     * Success holds what the provider step needs: its parameters, the cvv and the card number.
     */
    sealed class CheckoutState {
        data class Success(
            val paymentProviderParameters: PaymentProviderParameters,
            val cvv: String,
            val cardNumber: String
        ) : CheckoutState()

        object PaymentPending : CheckoutState()

        data class OnPaymentCardReceived(val paymentCard: PaymentCard?) : CheckoutState()

        sealed class PaymentError : CheckoutState() {
            object DeclinedPayment : PaymentError()
            object TopUpExceedsMaximumPayment : PaymentError()
            object GenericPaymentError : PaymentError()
            object FullPickupError : PaymentError()
            object PendingOrdersError : PaymentError()
            object PptSlotsFullError : PaymentError()
            /**
             * SaveCardPrompt is a PaymentError subtype, so any branch matching PaymentError also
             * receives it.
             */
            object SaveCardPrompt: PaymentError()
        }
    }

    /**
     * Posted by loadPaymentCards: Loading first, then Error and/or Success.
     */
    sealed class CardsState {
        data object Loading : CardsState()
        data class Success(val paymentCardList: List<PaymentCard>) : CardsState()
        data object Error : CardsState()
    }
}
