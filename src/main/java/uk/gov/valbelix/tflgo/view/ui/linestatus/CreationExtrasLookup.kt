/*
 * Supplies CreationExtras on demand as a no-argument function, for use when a view model is
 * created.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

class CreationExtrasLookup(private val extrasProducer: kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras>?, private val activity: androidx.activity.ComponentActivity) : kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        // The producer runs on every call; when no producer was given, the activity's default
        // creation extras are returned instead.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
