/*
 * Supplies ViewModel creation extras, preferring the given producer's result and otherwise using
 * the activity's defaults.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : @JvmSuppressWildcards () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer and a producer returning null both fall back to the defaults.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
