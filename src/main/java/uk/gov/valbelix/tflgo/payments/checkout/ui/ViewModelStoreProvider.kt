/*
 * Supplies the activity's ViewModelStore, looked up again on every invocation.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : @JvmSuppressWildcards () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
