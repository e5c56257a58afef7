/*
 * Drives an address picker: it looks up addresses for a postcode taken from saved state, then
 * turns a chosen result into a full address. initialise runs the postcode lookup on the IO
 * dispatcher and publishes Results or an Error to state. clickAddress fetches one item and
 * publishes to clickResult. Each coroutine has its own handler that logs exceptions and posts the
 * matching failure, and every update uses postValue because the work runs off the main thread.
 */
package uk.gov.valbelix.tflgo.address.viewmodel

import addresslookup.AddressLookUpUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import uk.gov.valbelix.tflgo.address.model.Address
import uk.gov.valbelix.tflgo.address.model.AddressLookupResultItem
import uk.gov.valbelix.tflgo.address.model.AddressStatus
import uk.gov.valbelix.tflgo.address.model.LookUpStatus

@Suppress("EXPERIMENTAL_API_USAGE")
class AddressPickerViewModel(
    savedStateHandle: SavedStateHandle,
    addressLookUpUseCase: AddressLookUpUseCase
) : ViewModel() {

    private val lookUpUseCase = addressLookUpUseCase

    /**
     * The non-null assertion throws during construction if saved state lacks "EXTRA_POSTCODE", so
     * the screen must be opened with it.
     */
    private val postcode: String = savedStateHandle.get<String>("EXTRA_POSTCODE")!!

    /**
     * Stays Idle until initialise posts an outcome.
     */
    val state = MutableLiveData<ViewState>(ViewState.Idle)
    val clickResult = MutableLiveData<ClickResult>()

    private val initialiseErrorHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.e(throwable)
        state.postValue(ViewState.Error.GenericError)
    }

    private val clickErrorHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.e(throwable)
        clickResult.postValue(ClickResult.Failure)
    }

    fun clickAddress(item: AddressLookupResultItem) {
        // Each click launches an independent coroutine, so results are posted in completion order,
        // not click order.
        viewModelScope.launch(clickErrorHandler) {
            withContext(Dispatchers.IO) {
                val status = lookUpUseCase.fetchAddress(item.key)
                if (status is AddressStatus.Success) {
                    clickResult.postValue(ClickResult.Success(status.address))
                } else {
                    clickResult.postValue(ClickResult.Failure)
                }
            }
        }
    }

    fun initialise() {
        viewModelScope.launch(initialiseErrorHandler) {
            withContext(Dispatchers.IO) {
                val status = lookUpUseCase.lookUp(postcode)
                if (status is LookUpStatus.Success) {
                    state.postValue(ViewState.Results(status.addressList))
                } else {
                    // Only NoResults is told apart; any other non-success status becomes
                    // GenericError.
                    state.postValue(
                        if (status is LookUpStatus.Error.NoResults) {
                            ViewState.Error.NoResults
                        } else {
                            ViewState.Error.GenericError
                        }
                    )
                }
            }
        }
    }

    sealed class ViewState {
        object Idle : ViewState()
        class Results(val addresses: List<AddressLookupResultItem>) : ViewState()
        sealed class Error : ViewState() {
            object GenericError : Error()
            object NoResults : Error()
        }
    }

    /**
     * Failure covers both a non-success fetch status and an exception caught by clickErrorHandler.
     */
    sealed class ClickResult {
        class Success(val address: Address) : ClickResult()
        object Failure : ClickResult()
    }
}
