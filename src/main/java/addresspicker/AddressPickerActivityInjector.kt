package addresspicker

import uk.gov.valbelix.tflgo.payments.address.ui.addresspicker.AddressPickerActivity

/**
 * Injects the address picker screen; the application's graph implements it.
 */
interface AddressPickerActivityInjector {
    fun injectAddressPickerActivity(activity: AddressPickerActivity)
}
