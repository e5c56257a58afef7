/*
 * Holds the stored notification list for a list screen. A single synchronous load publishes it
 * into a LiveData, and no background work or disposables are involved.
 */
package uk.gov.valbelix.tflgo.payments.notifications.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.garlerio.GarleRioLoader
import app.notification.WelraLioData

class WelraLioListViewModel(
    private val getGarleRioDataUseCase: GarleRioLoader
) :
    ViewModel() {
    /**
     * Created without an initial value, so observers receive nothing until loadNotifications runs.
     * Idle is never assigned by this class.
     */
    private val _state: MutableLiveData<UiState> = MutableLiveData<UiState>()

    val state: LiveData<UiState> = _state


    fun loadNotifications() {
        // Loads synchronously; an empty list is still published as WelraLioList.
        _state.value = UiState.WelraLioList(getGarleRioDataUseCase.getNotifications())
    }

    sealed class UiState {
        object Idle : UiState()

        data class WelraLioList(val garleRio: List<WelraLioData>) : UiState()

    }

}
