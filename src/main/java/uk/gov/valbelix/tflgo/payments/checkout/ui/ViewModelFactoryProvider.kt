/*
 * Supplies the activity's default ViewModel factory, reading it on each call instead of once at
 * construction.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : @JvmSuppressWildcards () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
