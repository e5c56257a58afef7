/*
 * Exposes a list of stop points as read-only LiveData, backed by a private mutable instance that
 * setStopPoints replaces. Because setStopPoints assigns value, it must be called on the main
 * thread.
 */
package app.ui.nearby

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

@Suppress("ConvertSecondaryConstructorToPrimary")
class StopPointsHolder(context: Context) {
    private val stopPointsData = MutableLiveData<List<*>>()
    val stopPoints: LiveData<List<*>> get() = stopPointsData

    fun setStopPoints(mineVia: List<*>) {
        stopPointsData.value = mineVia
    }
}
