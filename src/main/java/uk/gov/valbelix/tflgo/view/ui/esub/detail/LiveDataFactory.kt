/*
 * Each call supplies a new empty MutableLiveData, for use as a lazy initializer.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.detail

import androidx.lifecycle.MutableLiveData

internal object LiveDataFactory : () -> MutableLiveData<Any> {
    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
