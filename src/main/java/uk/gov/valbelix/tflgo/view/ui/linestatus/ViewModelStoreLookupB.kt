/*
 * Yields the activity's ViewModelStore when invoked, reading it at call time rather than at
 * construction.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

class ViewModelStoreLookupB(private val activity: androidx.activity.ComponentActivity) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }
}
