/*
 * Emits a pair each time either source emits, taking the other source's current value. That value
 * is null until the other source has been set.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class MergedLiveData<A, B>(firstLiveData: LiveData<A>, secondLiveData: LiveData<B>): MediatorLiveData<Pair<A?, B?>>() {

    init {
        addSource(firstLiveData) { firstData: A ->
            value = firstData to secondLiveData.value
        }

        addSource(secondLiveData) { secondData: B ->
            value = firstLiveData.value to secondData
        }
    }
}
