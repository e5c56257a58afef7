/*
 * Hands out the activity's default ViewModel factory, read from the activity on each invocation
 * rather than held here.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider4(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
