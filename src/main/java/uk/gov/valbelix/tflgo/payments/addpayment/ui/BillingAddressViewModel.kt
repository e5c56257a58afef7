/*
 * Holds a billing address being edited as LiveData and a required-field error for address line
 * one, town or city and post code as Compose state. Each setter swaps in a copy of the whole
 * address with one field changed, populateFromAddress maps a stored Address onto those setters,
 * and validateBillingAddress sets or clears the three errors from the current values and returns
 * whether none remain.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import uk.gov.valbelix.tflgo.payments.address.model.Address
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress
import validation.FieldError

class BillingAddressViewModel : BaseViewModel() {
    private val addressLineOneErrorState = mutableStateOf<FieldError?>(null)
    private val townOrCityErrorState = mutableStateOf<FieldError?>(null)
    private val postCodeErrorState = mutableStateOf<FieldError?>(null)

    /**
     * Starts from a default BillingAddress so the setters' ?.copy calls have a value to copy.
     */
    private val mutableBillingAddress = MutableLiveData(BillingAddress())
    val billingAddress: MutableLiveData<BillingAddress> = mutableBillingAddress

    /**
     * These errors are backed by mutableStateOf, so composables that read them recompose when
     * validation changes them.
     */
    var addressLineOneError: FieldError? by addressLineOneErrorState
    var townOrCityError: FieldError? by townOrCityErrorState
    var postCodeError: FieldError? by postCodeErrorState

    private val hasValidationErrors: Boolean
        get() = addressLineOneError != null || townOrCityError != null || postCodeError != null

    fun populateFromAddress(address: Address) {
        val houseNumber = address.houseNumber
        val houseName = address.houseName ?: ""
        val streetName = address.streetName
        // Falls back to the house name when there is no house number
        val number = houseNumber ?: houseName
        // Example: number 12 with street High St gives 12 High St; no number, house name Rose
        // Cottage and an empty street gives Rose Cottage; an empty number and street give an empty
        // line.
        val mainLine = if (number.isEmpty() && streetName.isEmpty()) {
            ""
        } else listOf(number, streetName).filter { it.isNotEmpty() }.joinToString(" ")
        setAddressLineOne(mainLine)
        setAddressLineTwo(address.addressLine2 ?: "")
        setTownOrCity(address.city)
        setPostCode(address.postCode)
    }

    fun setAddressLineOne(addressLineOne: String) {
        mutableBillingAddress.value =
            mutableBillingAddress.value?.copy(addressLineOne = addressLineOne)
    }

    fun setAddressLineTwo(addressLineTwo: String?) {
        mutableBillingAddress.value =
            mutableBillingAddress.value?.copy(addressLineTwo = addressLineTwo)
    }

    fun setPostCode(postCode: String) {
        mutableBillingAddress.value =
            mutableBillingAddress.value?.copy(postCode = postCode)
    }

    fun setTownOrCity(townOrCity: String) {
        mutableBillingAddress.value =
            mutableBillingAddress.value?.copy(townOrCity = townOrCity)
    }

    fun validateBillingAddress(): Boolean {
        // Only an empty string counts as missing, so whitespace passes, and a null address or
        // field leaves the error cleared.
        addressLineOneError = if (mutableBillingAddress.value?.addressLineOne?.isEmpty() == true) {
            FieldError.REQUIRED
        } else {
            null
        }

        townOrCityError = if (mutableBillingAddress.value?.townOrCity?.isEmpty() == true) {
            FieldError.REQUIRED
        } else {
            null
        }

        postCodeError = if (mutableBillingAddress.value?.postCode?.isEmpty() == true) {
            FieldError.REQUIRED
        } else {
            null
        }
        return !hasValidationErrors
    }
}
