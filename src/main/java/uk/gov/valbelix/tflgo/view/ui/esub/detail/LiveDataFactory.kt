package uk.gov.valbelix.tflgo.view.ui.esub.detail

import androidx.lifecycle.z_2

/**
 * Initialiser for a lazy delegate; each call returns a new, empty holder.
 */
internal object LiveDataFactory : () -> z_2<Any> {
    override fun invoke(): z_2<Any> = z_2()
}
