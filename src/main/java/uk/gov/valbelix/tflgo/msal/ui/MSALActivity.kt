/*
 * Hosts the sign-in screen: on first creation it shows an MSALFragment built from the request type
 * carried by the launching intent, and it watches the view model's state to close itself. Success
 * finishes with RESULT_OK and Cancelled finishes with RESULT_CANCELED, both returning the
 * launching intent; Pending and null leave the activity open.
 */
package uk.gov.valbelix.tflgo.msal.ui

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import uk.gov.valbelix.tflgo.msal.R
import uk.gov.valbelix.tflgo.msal.model.MSALRequestType
import uk.gov.valbelix.tflgo.msal.viewmodel.MsalViewModel

class MSALActivity: MsalBaseActivity() {
    val viewModel by viewModels<MsalViewModel>()

    private fun observeState() {
        viewModel.state.observe(this) {
            handleAuthState(it)
        }
    }

    private fun handleAuthState(state: MsalViewModel.UiState?) {
        when (state) {
            MsalViewModel.UiState.Cancelled -> {
                // The launching intent is handed back unchanged as the result data.
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
            MsalViewModel.UiState.Pending -> {}
            MsalViewModel.UiState.Success -> {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msal)
        observeState()
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // only added on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    MSALFragment.newInstance(
                        intent.getSerializableExtra("MSAL_REQUEST_TYPE") as MSALRequestType
                    )
                )
                .commit()
        }
    }
}
