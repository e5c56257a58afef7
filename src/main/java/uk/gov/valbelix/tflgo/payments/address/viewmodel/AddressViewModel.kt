/*
 * Holds the Compose state behind an address form, with every field private to this class.
 */
package uk.gov.valbelix.tflgo.payments.address.viewmodel

import androidx.compose.runtime.mutableStateOf
import app.ui.BaseViewModel
import uk.gov.valbelix.tflgo.payments.address.model.Address
import uk.gov.valbelix.tflgo.payments.address.model.AddressLookupResultItem

public class AddressViewModel : BaseViewModel() {

    /**
     * The text fields start as empty strings, while the fields from errorMessage down start as
     * null.
     */
    private val addressLine1 = mutableStateOf("")
    private val addressLine2 = mutableStateOf("")
    private val addressLine3 = mutableStateOf("")

    private val town = mutableStateOf("")
    private val county = mutableStateOf("")
    private val postcode = mutableStateOf("")

    private val errorMessage = mutableStateOf<String?>(null)
    /**
     * These flags are nullable Booleans, so "not yet set" (null) stays distinct from an explicit
     * false.
     */
    private val isLoading = mutableStateOf<Boolean?>(null)
    private val isVisible = mutableStateOf<Boolean?>(null)

    private val lookUpResult = mutableStateOf<AddressLookupResultItem?>(null)
    private val selectedAddress = mutableStateOf<Address?>(null)

}
