package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides the CreationExtras, using the default if extrasProducer returns null.
 */
class CreationExtrasSupplierAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Defaults apply only when no producer is given; a given producer's result is always used.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
