/*
 * Loads user details on an injected dispatcher and publishes them through LiveData. Load and
 * refresh both launch in viewModelScope, switch to ioDispatcher, store the result in
 * cachedUserDetails and post it; a failure goes to UserDetailsExceptionHandler, which only logs
 * it, so observers keep the previous value.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails
import app.userdetails.UserDetailsProvider

class UserDetailsViewModel(
    private val userDetailsUseCase: UserDetailsProvider,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    private val mutableUserDetails = MutableLiveData<UserDetails>()
    val userDetails: LiveData<UserDetails> = mutableUserDetails

    private var cachedUserDetails: UserDetails? = null

    private val exceptionHandler = UserDetailsExceptionHandler(CoroutineExceptionHandler)

    fun loadUserDetails() {
        viewModelScope.launch (exceptionHandler) {
            withContext(ioDispatcher) {
                cachedUserDetails = userDetailsUseCase.getUserDetails()
                // postValue is used because this runs on ioDispatcher rather than the main thread,
                // and LiveData may merge quick posts so observers see only the latest.
                mutableUserDetails.postValue(cachedUserDetails)
            }
        }
    }

    fun refreshUserDetails() {
        viewModelScope.launch (exceptionHandler) {
            withContext(ioDispatcher) {
                cachedUserDetails = userDetailsUseCase.refreshUserDetails()
                mutableUserDetails.postValue(cachedUserDetails)
            }
        }
    }
}
