/*
 * Runs the sign-in flow and reports its outcome to the activity through LiveData.
 * goToCreateOrLoginAccount calls the use case on the IO dispatcher within viewModelScope and posts
 * Success or Cancelled. Any other result posts nothing, and a thrown exception is only logged by
 * LoggingExceptionHandler. The environment name and label come from the switching use case, with
 * null turned into "".
 */
package uk.gov.valbelix.tflgo.msal.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.gov.valbelix.tflgo.environment.EnvironmentSwitchingUseCase
import uk.gov.valbelix.tflgo.msal.model.MSALResult
import uk.gov.valbelix.tflgo.msal.usecase.MsalCreateOrLoginAccountUseCase

class MsalViewModel(
    private val msalCreateOrLoginAccountUseCase: MsalCreateOrLoginAccountUseCase,
    private val environmentSwitchingUseCase: EnvironmentSwitchingUseCase,
): ViewModel() {

    sealed class UiState {
        object Cancelled : UiState()
        object Pending: UiState()
        object Success : UiState()
    }

    /**
     * Starts empty, so observers receive nothing until a result is posted.
     */
    private val mutableState = MutableLiveData<UiState>()
    val state: LiveData<UiState> = mutableState

    private val exceptionHandler = LoggingExceptionHandler()

    fun getSelectedEnvironmentName() = environmentSwitchingUseCase.getSelectedEnvironmentName().orEmpty()

    fun getSelectedEnvironmentLabel() = environmentSwitchingUseCase.getSelectedEnvironmentLabel().orEmpty()

    fun goToCreateOrLoginAccount(activity: Activity) {
        // The job is cancelled when the view model is cleared, and the activity passed in is held
        // until the use case returns.
        viewModelScope.launch(exceptionHandler) {
            // The sign-in flow runs off the main thread, so the state is posted back
            withContext(Dispatchers.IO) {
                // Results other than Success and Cancelled leave the state unchanged, so the
                // activity stays open.
                when (msalCreateOrLoginAccountUseCase.execute(activity)) {
                    is MSALResult.Success -> mutableState.postValue(UiState.Success)
                    is MSALResult.Cancelled -> mutableState.postValue(UiState.Cancelled)
                    else -> {}
                }
            }
        }
    }
}
