/*
 * Holds the profile screen's state for the signed-in user and runs account deletion and sign-out
 * off the main thread. At construction it posts the user's first name as content. The delete and
 * sign-out coroutines then post their results to two LiveData streams, deleteState and uiState.
 * Both launches share one exception handler, which turns any uncaught failure into DeleteFailed,
 * including a failure raised during sign-out.
 */
package uk.gov.valbelix.tflgo.user.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import deleteresult.DeleteResult
import deleteuser.MsalUserDeleteUseCase
import dispatchers.DispatcherProvider
import errors.ErrorType
import errors.ServiceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.MsalUserSession
import signout.MsalSignOutUseCase
import signoutresult.SignOutResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ProfileViewModel(
    private val dispatcher: DispatcherProvider,
    private val msalUserSession: MsalUserSession,
    private val msalUserDeleteUseCase: MsalUserDeleteUseCase,
    private val msalSignOutUseCase: MsalSignOutUseCase
) : ViewModel() {

    private val mutableUiState = MutableLiveData<UiState>(UiState.Loading)
    val uiState: LiveData<UiState> = mutableUiState

    /**
     * Starts as Deleting before any delete is requested, so observers see Deleting until
     * onDeleteClicked posts a result.
     */
    private val mutableDeleteState = MutableLiveData<DeleteState>(DeleteState.Deleting)
    val deleteState: LiveData<DeleteState> = mutableDeleteState

    private val exceptionHandler = SignOutErrorHandler()

    init {
        // postValue queues the update, so observers see Loading until the main thread applies the
        // Content state.
        mutableUiState.postValue(UiState.Content(fetchFirstName(),true))
    }

    /**
     * Falls back to an empty string when there is no current user, no user details or no first
     * name, so Content never gets a null name.
     */
    private fun fetchFirstName() =
        msalUserSession.currentUser()?.userDetails?.firstName ?: ""

    fun isSignedIn() = msalUserSession.isSignedIn()

    fun onDeleteClicked() {

        viewModelScope.launch(exceptionHandler) {

            withContext(dispatcher.coroutineDispatcher()) {
                // Reset first so that a retry after DeleteFailed shows Deleting again.
                mutableDeleteState.postValue(DeleteState.Deleting)
                val result = msalUserDeleteUseCase.execute()
                if (result is DeleteResult.Success) {
                    // The session is cleared before Deleted is posted, so observers reacting to
                    // Deleted find no current user.
                    msalUserSession.clear()
                    mutableDeleteState.postValue(DeleteState.Deleted)
                } else if (result is DeleteResult.Failure) {
                    mutableDeleteState.postValue(DeleteState.DeleteFailed)
                }
            }

        }

    }

    fun onSignOutClicked() {

        viewModelScope.launch(exceptionHandler) {
            // Sign-out runs on Dispatchers.IO directly rather than on the injected dispatcher.
            withContext(Dispatchers.IO) {
                val result = msalSignOutUseCase.execute()
                when(result) {
                    SignOutResult.Failure -> mutableUiState.postValue(UiState.Error( "Sign out Failed"))
                    // A successful sign-out shows an empty name with signedIn false.
                    SignOutResult.Success -> mutableUiState.postValue(UiState.Content("",false))
                }
            }
        }
    }

    sealed class UiState {
        object Loading : UiState()
        data class Content(val userName: String,val signedIn: Boolean) : UiState()
        data class Error(val errorMessage: String) : UiState()
    }

    sealed class DeleteState {
        object Deleting : DeleteState()
        object Deleted : DeleteState()
        object DeleteFailed : DeleteState()
    }

    // Any uncaught coroutine failure is reported as a failed delete.
    inner class SignOutErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // An AuthError ServiceException is only logged here and still falls through to
            // DeleteFailed.
            if (exception is ServiceException && exception.errorType() == ErrorType.AuthError) {
                Log.d("ViewModel", "Need to refresh token")
            }
            mutableDeleteState.postValue(DeleteState.DeleteFailed)
        }
    }

}
