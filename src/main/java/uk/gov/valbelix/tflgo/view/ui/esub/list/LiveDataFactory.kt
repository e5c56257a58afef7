/*
 * Each call creates a fresh, empty MutableLiveData for event message state, for use as a lazy
 * initializer.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.list

import androidx.lifecycle.MutableLiveData

internal object LiveDataFactory : () -> MutableLiveData<EventMessageState> {
    override fun invoke(): MutableLiveData<EventMessageState> = MutableLiveData()
}
