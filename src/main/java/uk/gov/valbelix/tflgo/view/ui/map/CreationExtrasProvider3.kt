/*
 * Supplies ViewModel CreationExtras from the optional producer, using the activity's defaults when
 * the producer is absent or returns null.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.let {
        extrasProducer.invoke()
    } ?: activity.defaultViewModelCreationExtras
}
