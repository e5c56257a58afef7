/*
 * Holds the state of a travel card purchase form and publishes loading, result and error states to
 * observers. Each update method copies a single field into a new immutable BuyTravelCardDetails
 * held in formStateEvents. loadDescription fetches the product description and keeps its zones.
 * loadProductInformation reads whichever form values are current and asks the price source for a
 * matching product. Results reach `state` as Resource-wrapped ViewState values through postValue,
 * and any exception thrown in either coroutine goes to exceptionHandler.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Resource
import errors.ErrorType
import errors.ProductException
import logging.Logger
import app.bravevik.TravelProductsSource
import app.bravevik.MiteViaDataSource
import java.io.Serializable
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.gov.valbelix.tflgo.payments.oyster.model.TravelCardProduct
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.TravelCardDetail

/**
 * The two sources are the only data dependencies; ioDispatcher is where both fetches run.
 */
class BuyTravelCardViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val getTravelProductsUseCase: TravelProductsSource,
    private val getTravelProductPriceUseCase: MiteViaDataSource
) : ViewModel() {

    // /*****************STATE*************************/
    private val stateEvents = MutableLiveData<Resource<ViewState>>()
    /**
     * Read-only to callers, whereas formState and errors expose the mutable LiveData, so views can
     * also write to them directly.
     */
    val state: LiveData<Resource<ViewState>> = stateEvents
    private val formStateEvents = MutableLiveData(BuyTravelCardDetails())
    val formState: MutableLiveData<BuyTravelCardDetails> = formStateEvents

    // /*****************ERROR*************************/
    private val errorEvents = MutableLiveData<String>()
    /**
     * selectZone writes the chosen zone string here, so observers receive zone names through this
     * stream as well as errors.
     */
    val errors: MutableLiveData<String> = errorEvents

    // /*****************DATA*************************/
    lateinit var zoneList: List<String>
        /**
         * Uninitialised until a successful loadDescription, so reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * Used both in launch and in withContext, so any exception thrown during a fetch ends here
     * rather than crashing the app.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.forTag("ViewModel").error(exception)
            when (exception) {
                is ProductException -> {
                    // An AuthError is only logged; no token refresh or retry happens here.
                    when (exception.errorType) {
                        ErrorType.AuthError -> {
                            Logger.forTag("ViewModel").info("Need to refresh token")
                        }
                        else -> {}
                    }
                }
            }
            // Every exception, whatever its type, ends as the Generic error state.
            stateEvents.postValue(Resource(ViewState.ErrorState.Generic))
        }
    }

    // End dates that have already passed are replaced by the current time
    private fun parseEndDate(endDate: String): Long {
        // Expects a 12-hour clock with an AM/PM marker, and that marker is matched in the device's
        // default locale.
        val input = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault())
        input.timeZone = TimeZone.getTimeZone("Europe/London")
        // Parsing with a ParsePosition returns null on a mismatch instead of throwing
        // ParseException.
        val date = input.parse(endDate, ParsePosition(0))
        if (date == null) {
            // -1 is the same value the form uses to mean that no start date is set.
            return -1
        } else if (date.before(Date())) {
            return Date().time
        } else {
            return date.time
        }
    }

    fun updateTravelCardType(selectedType: String) {
        formStateEvents.value = formStateEvents.value?.copy(selectedTravelCardType = selectedType)
    }

    fun selectZone(selectedZone: String) {
        // The empty value is set at once and the zone is posted later on the main thread, so the
        // zone ends up as the final value.
        errorEvents.value = ""
        errorEvents.postValue(selectedZone)
    }

    /**
     * Null fields become empty strings, and the start date comes from the stored card's end date.
     * The description is then reloaded.
     */
    fun applyTravelCardDetail(travelCardDetail: TravelCardDetail) {
        formStateEvents.value = formStateEvents.value?.copy(
            selectedTravelCardType = travelCardDetail.ticketType ?: "",
            selectedDuration = travelCardDetail.duration ?: "",
            selectedFromZone = travelCardDetail.startZone ?: "",
            selectedToZone = travelCardDetail.endZone ?: "",
            selectedStartDate = parseEndDate(travelCardDetail.endDate)
        )
        loadDescription()
    }
    /**
     * Resets to the same values as the BuyTravelCardDetails defaults.
     */
    fun clearSelection() {
        formStateEvents.value = formStateEvents.value?.copy(
            selectedTravelCardType = "",
            selectedDuration = "",
            selectedFromZone = "",
            selectedToZone = "",
            selectedStartDate = -1
        )
    }

    fun loadDescription() {
        // Posted before the coroutine starts, so observers see IsLoading before any result or
        // error.
        stateEvents.postValue(Resource(ViewState.IsLoading))
        viewModelScope.launch(exceptionHandler) {
            withContext(ioDispatcher + exceptionHandler) {
                val description = getTravelProductsUseCase.fetchTravelProducts()
                when (description) {
                    BuyTravelCardDescription.GenericError -> stateEvents.postValue(Resource(ViewState.ErrorState.Generic))
                    is BuyTravelCardDescription.Success -> {
                        // Written on the IO dispatcher before the success state is posted.
                        zoneList = description.zones
                        stateEvents.postValue(Resource(ViewState.OnDescriptionReceived(description)))
                    }
                }
            }
        }
    }

    fun loadProductInformation(card: MiteVia) {
        viewModelScope.launch(exceptionHandler) {
            withContext(ioDispatcher + exceptionHandler) {
                val calendar = Calendar.getInstance()
                // A stored -1 is passed on as one millisecond before the epoch; only a null form
                // falls back to 0.
                calendar.timeInMillis = formStateEvents.value?.selectedStartDate ?: 0

                val productInfo = getTravelProductPriceUseCase.fetchProductPrice(
                    card, formStateEvents.value?.selectedTravelCardType ?: "",
                    formStateEvents.value?.selectedDuration ?: "",
                    calendar.time,
                    formStateEvents.value?.selectedFromZone ?: "",
                    formStateEvents.value?.selectedToZone ?: ""
                )
                // Only ProductNotFound gets its own state; every other non-success result becomes
                // Generic.
                when (productInfo) {
                    is TravelCardProduct.Error.ProductNotFound -> stateEvents.postValue(Resource(ViewState.ErrorState.ProductNotFound))
                    is TravelCardProduct.Success -> {
                        val productName = productInfo.name
                        val price = productInfo.price
                        val productCode = productInfo.productCode
                        val purchasedAt = productInfo.start
                        // Read from the form after the fetch returns, so it reflects the form at
                        // that moment rather than when the request began.
                        val productType = formStateEvents.value?.selectedTravelCardType ?: ""
                        stateEvents.postValue(
                            Resource(
                                ViewState.OnProductInformationReceived(
                                    productName, price, productCode, purchasedAt, productType
                                )
                            )
                        )
                    }
                    else -> stateEvents.postValue(Resource(ViewState.ErrorState.Generic))
                }
            }
        }
    }

    /**
     * Like the other update methods, this does nothing if formState has been set to null.
     */
    fun updateDuration(duration: String) {
        formStateEvents.value = formStateEvents.value?.copy(selectedDuration = duration)
    }

    fun updateStartZone(startZone: String) {
        formStateEvents.value = formStateEvents.value?.copy(selectedFromZone = startZone)
    }

    fun updateStartDate(startDate: Long) {
        formStateEvents.value = formStateEvents.value?.copy(selectedStartDate = startDate)
    }

    fun updateEndZone(endZone: String) {
        formStateEvents.value = formStateEvents.value?.copy(selectedToZone = endZone)
    }

    // /*****************CLASSES**********************/
    data class BuyTravelCardDetails(
        val selectedTravelCardType: String = "",
        val selectedDuration: String = "",
        val selectedFromZone: String = "",
        val selectedToZone: String = "",
        val selectedStartDate: Long = -1
    ) : Serializable

    /**
     * ErrorState is nested so observers can catch every error with a single type check.
     */
    sealed class ViewState {
        data object IsLoading : ViewState()
        /**
         * Holds only the Success variant, so this state never carries an error description.
         */
        data class OnDescriptionReceived(val buyTravelCardDescription: BuyTravelCardDescription.Success) : ViewState()
        data class OnProductInformationReceived(
            val name: String,
            val price: Double,
            val productCode: Int,
            val start: String,
            val productType: String
        ) : ViewState()
        sealed class ErrorState : ViewState() {
            data object Generic : ErrorState()
            data object ProductNotFound : ErrorState()
        }
    }
}
