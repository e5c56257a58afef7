/*
 * Reads the request type from the launching intent, shows a MsalFragment for it, and turns the
 * shared MsalViewModel login state into this activity's result. Success finishes with RESULT_OK, a
 * generic error with RESULT_CANCELED and an account registration error with code 100, each passing
 * back the launching intent. A forgotten-password error does not finish; it swaps in a new
 * fragment for the ForgotPassword request. The fragment reads the same view model, so both react
 * to one state stream.
 */
package uk.gov.valbelix.tflgo.payments.msal.ui

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import resources.R
import uk.gov.valbelix.tflgo.payments.msal.model.MSALRequestType
import uk.gov.valbelix.tflgo.payments.msal.viewmodel.MsalViewModel

/**
 * Hosts [MsalFragment] and finishes with a result once the login flow of [MsalViewModel] completes.
 */
internal class MSALActivity : MSALActivityBase() {


    /**
     * Scoped to this activity, so the fragment's activityViewModels delegate gets this same
     * instance.
     */
    val viewModel: MsalViewModel by viewModels()

    private fun observeViewModelState() {

        viewModel.uiState().observe(this) {
            when (it) {
                MsalViewModel.LoginUiState.IdleState -> {
                    // nothing
                }

                MsalViewModel.LoginUiState.SuccessState -> {
                    this.setResult(RESULT_OK, this.intent)
                    finish()
                }

                MsalViewModel.LoginUiState.ErrorState.GenericErrorState -> {
                    this.setResult(RESULT_CANCELED, this.intent)
                    finish()

                }

                MsalViewModel.LoginUiState.ErrorState.AccountRegistrationErrorState -> {
                    // Code 100 lets the caller tell a registration failure apart from
                    // RESULT_CANCELED.
                    this.setResult(100, this.intent)
                    finish()
                }

                MsalViewModel.LoginUiState.ErrorState.ForgottenPasswordErrorState -> {
                    // Restarts the flow in the same container as a ForgotPassword request instead
                    // of ending the activity.
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment_container,
                            MsalFragment.newInstance(MSALRequestType.ForgotPassword)
                        )
                        .commit()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        observeViewModelState()

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it would restart the flow.
        if (savedInstanceState == null) {
            // API 33 adds a typed getSerializableExtra; older levels use the untyped overload with
            // a safe cast, giving null on a wrong type.
            val requestType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("MSAL_REQUEST_TYPE", MSALRequestType::class.java)
            } else {
                intent.getSerializableExtra("MSAL_REQUEST_TYPE") as? MSALRequestType
            }
            // The cast needs the extra to be present; a missing or wrong-typed value is null here
            // and the cast throws.
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    MsalFragment.newInstance(requestType as MSALRequestType)
                )
                .commit()
        }
    }

    companion object
}
