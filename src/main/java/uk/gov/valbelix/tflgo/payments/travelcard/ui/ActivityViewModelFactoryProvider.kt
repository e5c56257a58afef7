/*
 * Returns the activity's default view-model provider factory, read at each call rather than when
 * this object is constructed.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
