/*
 * Drives a two-step address picker. lookUpAddresses fetches candidate addresses for the postcode
 * held in saved state and publishes them through lookUpState. selectAddress then resolves one
 * chosen candidate, by its key, into a full Address published through addressState. Both run the
 * service call on the IO dispatcher inside viewModelScope and publish with postValue, because they
 * publish from a background thread. Each flow has its own CoroutineExceptionHandler, so a thrown
 * error is logged and turned into that flow's failure state.
 */
package uk.gov.valbelix.tflgo.payments.address.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import app.address.AddressLookupService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.gov.valbelix.tflgo.payments.address.model.Address
import uk.gov.valbelix.tflgo.payments.address.model.AddressLookupResultItem
import uk.gov.valbelix.tflgo.payments.address.model.AddressStatus
import uk.gov.valbelix.tflgo.payments.address.model.LookUpStatus

class AddressPickerViewModel(
    savedStateHandle: SavedStateHandle,
    private val addressLookUpUseCase: AddressLookupService
) : ViewModel() {

    /**
     * Read once at construction; because of the !!, building the ViewModel throws unless saved
     * state holds a string under EXTRA_POSTCODE.
     */
    private val postcode = savedStateHandle.get<String>("EXTRA_POSTCODE")!!

    /**
     * Uses lookUpState, which is declared below; this works because the handler only runs after a
     * launched lookup throws, once construction has finished.
     */
    private val lookUpExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.e(throwable)
        lookUpState.postValue(LookUpState.Error.GenericError)
    }

    /**
     * Starts as Loading, so an observer that attaches before the first lookup completes sees the
     * loading state.
     */
    val lookUpState = MutableLiveData<LookUpState>(LookUpState.Loading)
    /**
     * Has no initial value, so observers receive nothing until a selection attempt finishes.
     */
    val addressState = MutableLiveData<AddressSelectionState>()

    private val addressExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.e(throwable)
        addressState.postValue(AddressSelectionState.Failed)
    }

    fun selectAddress(item: AddressLookupResultItem) {
        viewModelScope.launch(addressExceptionHandler) {
            withContext(Dispatchers.IO) {
                // Only Success carries an address; any other status is reported as Failed.
                when (val result = addressLookUpUseCase.searchAddresses(item.key)) {
                    is AddressStatus.Success -> {
                        addressState.postValue(AddressSelectionState.Selected(result.address))
                    }
                    else -> {
                        addressState.postValue(AddressSelectionState.Failed)
                    }
                }
            }
        }
    }

    fun lookUpAddresses() {
        viewModelScope.launch(lookUpExceptionHandler) {
            withContext(Dispatchers.IO) {
                // Any status other than Success or NoResults becomes GenericError, so the screen
                // can only tell "nothing found" apart from all other failures.
                when (val result = addressLookUpUseCase.getAddress(postcode)) {
                    is LookUpStatus.Success -> {
                        lookUpState.postValue(LookUpState.Found(result.addressList))
                    }
                    is LookUpStatus.Error.NoResults -> {
                        lookUpState.postValue(LookUpState.Error.NoResults)
                    }
                    else -> {
                        lookUpState.postValue(LookUpState.Error.GenericError)
                    }
                }
            }
        }
    }

    sealed class LookUpState {
        object Loading : LookUpState()

        sealed class Error : LookUpState() {
            object GenericError : Error()
            object NoResults : Error()
        }

        class Found(val addresses: List<AddressLookupResultItem>) : LookUpState()
    }

    sealed class AddressSelectionState {
        object Failed : AddressSelectionState()
        class Selected(val address: Address) : AddressSelectionState()
    }
}
