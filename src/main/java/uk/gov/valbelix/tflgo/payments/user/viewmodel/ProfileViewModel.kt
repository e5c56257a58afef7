/*
 * Exposes a profile screen state and a separate sign-out/delete status as LiveData, filled from a
 * user session manager and two account use cases. The profile state is built from the stored user
 * details at construction. On normal completion deleteUser writes only the status stream and
 * signOut writes only the profile state. An exception thrown by either operation is routed by the
 * shared handler into the status stream as Failed. Both operations run their use case on the
 * injected dispatcher and publish with postValue.
 */
package uk.gov.valbelix.tflgo.payments.user.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.SessionState
import accountdeletion.MsalUserDeleteUseCase
import app.auth.AccountSignOutUseCase
import app.config.flags.FeatureFlag
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import errors.ErrorType
import errors.ProductException
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails
import user.session.UserSessionManager

class ProfileViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val msalUserSession: UserSessionManager,
    private val msalUserDeleteUseCase: MsalUserDeleteUseCase,
    private val msalSignOutUseCase: AccountSignOutUseCase
) : ViewModel() {

    /**
     * Starts as Loading but is replaced with Content in init, so an observer attached after
     * construction first receives Content.
     */
    private val _profileState = MutableLiveData<ProfileState>(ProfileState.Loading)
    val profileState: LiveData<ProfileState> = _profileState

    /**
     * Starts as InProgress, so observers see InProgress before deleteUser is ever called; signOut
     * changes it only through the exception handler.
     */
    private val _signOutStatus = MutableLiveData<SignOutStatus>(SignOutStatus.InProgress)
    val signOutStatus: LiveData<SignOutStatus> = _signOutStatus

    // Any uncaught failure marks the operation as failed; auth errors are logged first.
    private val exceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is ProductException && exception.errorType == ErrorType.AuthError) {
                Log.d("ViewModel", "Need to refresh token")
            }
            _signOutStatus.value = SignOutStatus.Failed
        }
    }
    /**
     * Content is built with signedIn = true whatever the session holds; userDetails is null when
     * the manager has no user or that user has no details.
     */
    init {
        _profileState.value = ProfileState.Content(
            userDetails = currentUserDetails(),
            signedIn = true
        )
    }

    private fun currentUserDetails(): UserDetails? {
        return msalUserSession.getUser()?.userDetails
    }

    fun deleteUser() {
        viewModelScope.launch(exceptionHandler) {
            withContext(ioDispatcher) {
                // postValue rather than value because this block runs on ioDispatcher; resetting
                // here makes a repeated delete report InProgress again before its result.
                _signOutStatus.postValue(SignOutStatus.InProgress)
                // Enabled clears the local session before reporting SignedOut, so an observer
                // reacting to SignedOut finds no stored user; Disabled leaves the session in
                // place.
                when(msalUserDeleteUseCase.deleteUser()){
                    is FeatureFlag.Enabled -> {
                        msalUserSession.clearSession()
                        _signOutStatus.postValue(SignOutStatus.SignedOut)
                    }
                    is FeatureFlag.Disabled -> {
                        _signOutStatus.postValue(SignOutStatus.Failed)
                    }
                }
            }
        }
    }
    fun signOut() {
        viewModelScope.launch(exceptionHandler) {
            withContext(ioDispatcher) {
                // Authenticated means the session survived the call and is shown as an error;
                // Unauthenticated replaces the profile with empty, signed-out content.
                when (msalSignOutUseCase.signOut()){
                    SessionState.Authenticated -> {
                        _profileState.postValue(ProfileState.Error("Sign out Failed"))
                    }
                    SessionState.Unauthenticated -> {
                        _profileState.postValue(ProfileState.Content(null, false))
                    }
                } }
        }
    }

    sealed class SignOutStatus {
        object InProgress : SignOutStatus()

        object SignedOut : SignOutStatus()

        object Failed : SignOutStatus()
    }

    sealed class ProfileState {
        object Loading : ProfileState()

        data class Content(val userDetails: UserDetails?, val signedIn: Boolean) : ProfileState()

        data class Error(val errorMessage: String) : ProfileState()
    }
}
