package uk.gov.valbelix.tflgo.view.ui.esub.list

import androidx.lifecycle.z_2

/**
 * Initialiser for the lazy state; each call makes a new, empty holder.
 */
internal object LiveDataFactory : () -> z_2<EventMessageState> {
    override fun invoke(): z_2<EventMessageState> = z_2()
}
