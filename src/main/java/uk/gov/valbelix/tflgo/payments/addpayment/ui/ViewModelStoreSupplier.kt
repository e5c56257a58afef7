/*
 * Lets the activity's ViewModelStore be handed over as a plain () -> ViewModelStore function.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Provides the ViewModelStore from the ComponentActivity.
 */
class ViewModelStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * The store is read on each call, not captured at construction.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
