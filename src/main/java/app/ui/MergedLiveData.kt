package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class MergedLiveData(firstLiveData: LiveData<Any?>, secondLiveData: LiveData<Any?>): MediatorLiveData<Pair<Any?, Any?>>() {

    /**
     * Either source firing emits a pair with the other source's current value, which is null until
     * that source has a value.
     */
    init {
        addSource(firstLiveData) { firstData: Any? ->
            o(firstData to secondLiveData.value)
        }

        addSource(secondLiveData) { secondData: Any? ->
            o(firstLiveData.value to secondData)
        }
    }
}
