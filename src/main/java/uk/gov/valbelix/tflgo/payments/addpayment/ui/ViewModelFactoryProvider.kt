/*
 * Lets the activity's default factory be handed over as a plain () -> ViewModelProvider.Factory
 * function.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Provides the ViewModelProvider.Factory from the ComponentActivity.
 */
class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * The factory is read on each call, not captured at construction.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
