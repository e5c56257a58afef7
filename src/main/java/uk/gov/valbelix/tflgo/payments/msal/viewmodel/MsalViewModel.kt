/*
 * Runs sign-in or sign-up and forgotten-password flows through use cases on the IO dispatcher
 * inside viewModelScope, and maps each CreateLoginStatus result to a LoginUiState posted to
 * LiveData. Observers read either state or uiState(), which both return the same LiveData. If a
 * flow throws, the exception goes to a handler that only logs it, and no new state is posted. Web
 * page URLs are built by appending fixed paths to the configured base URL.
 */
package uk.gov.valbelix.tflgo.payments.msal.viewmodel

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiConfigProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.login.CreateLoginUseCase
import payment.login.MsalLoginUseCase
import uk.gov.valbelix.tflgo.payments.msal.model.CreateLoginStatus
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MsalViewModel(
    private val msalCreateOrLoginAccountUseCase: MsalLoginUseCase,
    private val msalForgotPasswordAccountUseCase: CreateLoginUseCase,
    private val apiConfigProvider: ApiConfigProvider
) : ViewModel() {

    /**
     * Holds no value until a flow finishes, so observers see nothing before then. postValue is
     * needed because the writes happen on an IO thread, and posts made close together may reach
     * observers only as the last one.
     */
    private val mutableState = MutableLiveData<LoginUiState>()
    val state: LiveData<LoginUiState> = mutableState

    // Exception handler with custom logging
    private val exceptionHandler = ViewModelExceptionHandler(CoroutineExceptionHandler)

    /**
     * The ErrorState subtypes let the UI tell registration and forgotten-password failures apart
     * from any other error.
     */
    sealed class LoginUiState {
        object IdleState : LoginUiState()
        object SuccessState : LoginUiState()
        sealed class ErrorState : LoginUiState() {
            object GenericErrorState : ErrorState()
            object AccountRegistrationErrorState : ErrorState()
            object ForgottenPasswordErrorState : ErrorState()
        }
    }

    /**
     * Read from the provider on each access rather than cached, as is environment below.
     */
    val baseUrl: String
        get() = apiConfigProvider.baseUrl()

    val environment: String
        get() = apiConfigProvider.environment()

    fun uiState(): LiveData<LoginUiState> = state

    /**
     * The sign-in or sign-up flow; its result arrives through uiState.
     */
    fun createOrLogin(activity: Activity) = login(activity)

    /**
     * The web account's page where the customer manages their account.
     */
    fun manageUrl(): String = baseUrl + "profile"

    /**
     * The web account's page where the customer adds a contactless card.
     */
    fun addContactlessUrl(): String = baseUrl + "mycards/addpaymentcard"

    /**
     * The order of the when branches matters. The two specific Error objects are matched by
     * equality before the `is CreateLoginStatus.Error` catch-all. For example,
     * ForgottenPasswordError yields ForgottenPasswordErrorState, while any other Error yields
     * GenericErrorState. Each call launches its own coroutine, so overlapping calls may post in
     * either order.
     */
    fun login(activity: Activity) {
        viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {

                when (val result = msalCreateOrLoginAccountUseCase.login(activity)) {
                    CreateLoginStatus.Error.ForgottenPasswordError -> {
                        mutableState.postValue(LoginUiState.ErrorState.ForgottenPasswordErrorState)
                    }

                    CreateLoginStatus.Error.AccountRegistrationError -> {
                        mutableState.postValue(LoginUiState.ErrorState.AccountRegistrationErrorState)
                    }

                    is CreateLoginStatus.Error -> {
                        mutableState.postValue(LoginUiState.ErrorState.GenericErrorState)
                    }

                    is CreateLoginStatus.Success -> {
                        mutableState.postValue(LoginUiState.SuccessState)
                    }
                }
            }
        }
    }

    /**
     * Here every Error, including the specific ones, maps to GenericErrorState.
     */
    fun forgotPassword(activity: Activity) {
        viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                when (msalForgotPasswordAccountUseCase.login(activity)) {
                    is CreateLoginStatus.Error -> {
                        mutableState.postValue(LoginUiState.ErrorState.GenericErrorState)
                    }

                    is CreateLoginStatus.Success -> {
                        mutableState.postValue(LoginUiState.SuccessState)
                    }
                }
            }
        }
    }

    // Custom CoroutineExceptionHandler with error logging
    class ViewModelExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        /**
         * Logs under the tag "ViewModel" and swallows the exception. Because this element is built
         * with the CoroutineExceptionHandler key, the coroutine context treats it as its exception
         * handler.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Log the coroutine error
            Log.e("ViewModel", exception.message, exception)
        }
    }
}
