/*
 * Returns the activity's default ViewModelProvider factory each time it is called, for use in lazy
 * view-model lookup.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

class ViewModelFactoryLookup(private val activity: androidx.activity.ComponentActivity) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
