/*
 * Keeps a signed-in user's cards split into visible and hidden lists, plus their payment cards,
 * and publishes them to the UI as a LiveData of Resource<ViewState>. refresh drives loading: it
 * cancels any earlier load, reads the session user, loads user details and cards on ioDispatcher,
 * and posts Loading, LoggedIn, Unavailable or LoggedOut. hideCard, showCard and moveCard change
 * the shared lists in place and persist the change through their use cases, so they act on data
 * only after a successful load. Separately, observePaymentsStatus polls the resolver every 30
 * seconds and passes each status through a buffered channel exposed as a Flow.
 */
package uk.gov.valbelix.tflgo.payments.cards.list.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.SessionState
import app.callbacks.Resolver
import app.cards.ApiStatus
import app.cards.CardPositionSwapper
import app.cards.CardVisibilityManager
import app.cards.CardsResult
import app.cards.GetCardsUseCase
import app.core.Resource
import app.payments.card.PaymentCard
import app.featureflags.FeatureFlagHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds
import user.session.UserSessionManager
import app.auth.AccountSignOutUseCase
import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorStatus
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser
import app.userdetails.UserDetailsProvider

/**
 * View model for the list of a user's cards.
 *
 * @param getUserCardsUseCase is responsible for logic that retrieves a user's
 * cards
 * @param hideUserCardUseCase is responsible for hiding and showing a user's
 * cards
 * @param orderUserCardsUseCase is responsible for persisting card position
 * @param msalUserSession manages user session
 */
class CardsViewModel(
    private val getUserCardsUseCase: GetCardsUseCase,
    private val hideUserCardUseCase: CardVisibilityManager,
    private val orderUserCardsUseCase: CardPositionSwapper,
    private val msalUserSession: UserSessionManager,
    private val msalUserDetailsUseCase: UserDetailsProvider,
    private val ioDispatcher: CoroutineDispatcher,
    private val msalSignOutUseCase: AccountSignOutUseCase,
    private val paymentsStatusMessageStatusUseCase: FeatureFlagHolder,
    private val selvaTorRepository: Resolver,
) : ViewModel() {

    /**
     * Set by refresh from the session; loadCurrentUser may replace it with a user whose details
     * have been loaded.
     */
    private var currentUser: MSALUser? = null

    /**
     * Holds the running card load so that the next refresh can cancel it before starting another.
     */
    private var loadJob: Job? = null

    /**
     * Reset to API_OFFLINE on every refresh and replaced only by a successful load; every LoggedIn
     * state carries it.
     */
    private var cardsResult: ApiStatus = ApiStatus.API_OFFLINE

    sealed class ViewState {
        object Unavailable : ViewState()

        object Loading : ViewState()

        data class LoggedIn(
            val cards: List<Card>,
            val hiddenCards: List<Card>,
            val paymentCards: List<PaymentCard>,
            val getCardsResult: ApiStatus,
        ) : ViewState()

        /**
         * From refresh this flag is msalUserSession.isSignedIn(); checkSignedOut may instead force
         * it to true.
         */
        data class LoggedOut(
            val isSignOutWithAuthError: Boolean,
        ) : ViewState()
    }

    /**
     * Orders cards by ascending position; because sortedWith is stable, cards with equal positions
     * keep their incoming order.
     */
    class CardsByPositionComparator : Comparator<Card> {
        override fun compare(o1: Card, o2: Card): Int {
            return compareValues(o1.position, o2.position)
        }
    }

    /**
     * Each posted LoggedIn state holds these same list instances, so later in-place edits are
     * visible through a state that was already posted.
     */
    private val cards = ArrayList<Card>()
    private val hiddenCards = ArrayList<Card>()
    private val paymentCards = ArrayList<PaymentCard>()

    private val mutableState = MutableLiveData<Resource<ViewState>>()
    val state: LiveData<Resource<ViewState>> = mutableState

    private val mutableUser = MutableLiveData<MSALUser>()
    val user: LiveData<MSALUser> = mutableUser

    /**
     * With BUFFERED capacity, send suspends only once the buffer is full, and receiveAsFlow
     * delivers each status to just one collector.
     */
    private val paymentsStatusChannel = Channel<SelvaTorStatus>(
        capacity = Channel.BUFFERED,
    )
    val paymentsStatus: Flow<SelvaTorStatus> = paymentsStatusChannel.receiveAsFlow()

    // Emits at once and then every 30 seconds
    private fun createPeriodicFlow(): Flow<Unit> = flow {
        // The loop ends only when its collector is cancelled; delay is the point at which
        // cancellation takes effect.
        while (true) {
            emit(Unit)
            delay(30.seconds)
        }
    }

    /**
     * Runs in the collector's context, viewModelScope, because flowOn moves only the upstream
     * periodic flow onto ioDispatcher.
     */
    private suspend fun fetchAndSendPaymentsStatus() {
        val status = selvaTorRepository.resolve()
        paymentsStatusChannel.send(status)
    }

    private val paymentsExceptionHandler = PaymentsExceptionHandler()
    /**
     * This handler and the two below only log, under the tag ViewModel; an exception reaching them
     * ends that coroutine without changing any state.
     */
    class PaymentsExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Log.e("ViewModel", exception.message, exception)
        }
    }

    private val cardsExceptionHandler = CardsExceptionHandler()
    class CardsExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Log.e("ViewModel", exception.message, exception)
        }
    }

    private val userExceptionHandler = UserExceptionHandler()
    class UserExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Log.e("ViewModel", exception.message, exception)
        }
    }

    // - - - Public functions

    /**
     * Hides the card, updating the ui and the stored visibility
     */
    fun hideCard(card: Card) {
        // List.remove drops the first equal element; the card is added to hiddenCards even if it
        // was not found in cards.
        cards.remove(card)
        hiddenCards.add(card)
        hideUserCardUseCase.hideCard(card)
        // postValue may be called from any thread; if several posts land before the main thread
        // runs, only the last one is delivered.
        mutableState.postValue(
            Resource(
                ViewState.LoggedIn(
                    cards,
                    hiddenCards,
                    paymentCards,
                    cardsResult,
                ),
            ),
        )
    }

    fun refresh() {
        loadJob?.cancel()
        cardsResult = ApiStatus.API_OFFLINE
        currentUser = msalUserSession.getUser()
        if (currentUser != null) {
            loadCurrentUser()
            // Cards load only when the user has a customerId; otherwise no Loading or card state
            // is posted. This line runs immediately after loadCurrentUser launches its coroutine,
            // so it does not wait for the details loaded there.
            currentUser?.userDetails?.customerId?.let { customerId -> loadUserCards(customerId = customerId) }
        } else {
            mutableState.postValue(Resource(ViewState.LoggedOut(msalUserSession.isSignedIn())))
        }
    }

    /**
     * Swaps only the position fields of the two items and persists the swap; the list order is
     * unchanged and no state is posted. For example, moving 0 to 2 sets cards[0].position to 2 and
     * cards[2].position to 0. An index outside cards throws.
     */
    fun moveCard(
        oldPosition: Int,
        newPosition: Int,
    ) {
        cards[oldPosition].position = newPosition
        cards[newPosition].position = oldPosition
        orderUserCardsUseCase.swapPositions(oldPosition, newPosition)
    }

    /**
     * Shows a hidden card again, updating the ui and the stored visibility
     */
    fun showCard(card: Card) {
        cards.add(card)
        hiddenCards.remove(card)
        hideUserCardUseCase.showCard(card)
        mutableState.postValue(
            Resource(
                ViewState.LoggedIn(
                    cards,
                    hiddenCards,
                    paymentCards,
                    cardsResult,
                ),
            ),
        )
    }

    /**
     * Maps the sign-out result to a state. If the session is still Authenticated, it posts
     * LoggedOut(isSignedIn()) when signOutWithAuthError is true and Unavailable when it is false.
     * If Unauthenticated, it posts LoggedOut(true) when signOutWithAuthError is true, else
     * LoggedOut(isSignedIn()).
     */
    fun checkSignedOut(signOutWithAuthError: Boolean = false) {
        viewModelScope.launch(paymentsExceptionHandler) {
            withContext(ioDispatcher) {
                when (msalSignOutUseCase.signOut()) {
                    SessionState.Authenticated -> {
                        mutableState.postValue(
                            Resource(
                                if (signOutWithAuthError) {
                                    ViewState.LoggedOut(msalUserSession.isSignedIn())
                                } else {
                                    ViewState.Unavailable
                                },
                            ),
                        )
                    }
                    SessionState.Unauthenticated -> {
                        mutableState.postValue(
                            Resource(
                                ViewState.LoggedOut(
                                    signOutWithAuthError || msalUserSession.isSignedIn(),
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Each call starts another polling collector, and every collector runs until viewModelScope is
     * cancelled.
     */
    fun observePaymentsStatus() {
        createPeriodicFlow()
            .flowOn(ioDispatcher)
            .onEach { fetchAndSendPaymentsStatus() }
            .launchIn(viewModelScope)
    }

    // - - - Private functions
    private fun loadUserCards(customerId: String) {
        // Loading is posted before the coroutine starts, so the UI sees it even if the load is
        // then cancelled.
        mutableState.postValue(Resource(ViewState.Loading))
        loadJob =
            viewModelScope.launch(cardsExceptionHandler) {
                // The local val shadows the cardsResult field, which is why the field is written
                // through this@CardsViewModel.
                when (val cardsResult = withContext(ioDispatcher) { getUserCardsUseCase.getCards(customerId) }) {
                    is CardsResult.Success -> {
                        this@CardsViewModel.cardsResult = cardsResult.getCardsResult
                        // Sorting comes before partition, so both lists keep position order; for
                        // positions 3, 1 and 2 with card 1 hidden, hidden is [1] and visible is
                        // [2, 3].
                        val listCards =
                            cardsResult.userCards.allCards.sortedWith(CardsByPositionComparator())
                        val (hiddenCards, cards) =
                            listCards.partition { it.hidden }
                        // The lists are cleared and refilled rather than replaced, so they stay
                        // the same instances that other states and methods hold.
                        this@CardsViewModel.cards.clear()
                        this@CardsViewModel.cards.addAll(cards)
                        this@CardsViewModel.hiddenCards.clear()
                        this@CardsViewModel.hiddenCards.addAll(hiddenCards)
                        this@CardsViewModel.paymentCards.clear()
                        this@CardsViewModel.paymentCards.addAll(cardsResult.userCards.paymentCards)
                        mutableState.postValue(
                            Resource(
                                ViewState.LoggedIn(
                                    this@CardsViewModel.cards,
                                    this@CardsViewModel.hiddenCards,
                                    this@CardsViewModel.paymentCards,
                                    this@CardsViewModel.cardsResult,
                                ),
                            ),
                        )
                    }
                    // CardsCompleted is treated as an authentication error, so the result is
                    // always a LoggedOut state.
                    CardsResult.CardsFailure.CardsCompleted -> {
                        checkSignedOut(signOutWithAuthError = true)
                    }
                    CardsResult.CardsFailure.CardsIdle -> {
                        mutableState.postValue(Resource(ViewState.Unavailable))
                    }
                }
            }
    }

    /**
     * Reuses already-loaded details and otherwise calls loadUserSafely; if that yields null, the
     * !! throws, userExceptionHandler logs it, and user receives no value.
     */
    private fun loadCurrentUser() {
        viewModelScope.launch(ioDispatcher + userExceptionHandler) {
            currentUser =
                if (currentUser?.userDetails != null) {
                    currentUser
                } else {
                    msalUserDetailsUseCase.loadUserSafely()
                }
            mutableUser.postValue(currentUser!!)
        }
    }
}
