/*
 * Shows a user menu screen built with Compose and handles sign-in from it. onCreate sets the
 * content, refreshes UserViewModel and may start sign-in at once when the intent carries a true
 * "show_login" extra. SetupView observes both view models, keeps the latest option list and routes
 * option clicks to navigation or to sign-in. Sign-in runs through signInLauncher, whose result
 * comes back to handleSignInResult, which refreshes or resets UserViewModel and shows a dialog.
 */
package uk.gov.valbelix.tflgo.payments.user.view

import app.alerts.AlertDialogs
import app.analytics.event.ProfileMenuEvent
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import theme.ThemeHost
import app.core.HelpLinkOpener
import logging.Logger
import app.navigation.AttrIds
import app.navigation.Navigator
import app.navigation.ResourceIds
import view.UserView
import uk.gov.valbelix.tflgo.payments.addpayment.viewmodel.UserDetailsViewModel
import uk.gov.valbelix.tflgo.payments.user.model.OptionOnClickListener
import uk.gov.valbelix.tflgo.payments.user.model.UserOption
import uk.gov.valbelix.tflgo.payments.user.viewmodel.UserViewModel

class UserActivity : UserActivityInjectionBase() {
    private val userViewModel: UserViewModel by viewModels()
    private val userDetailsViewModel: UserDetailsViewModel by viewModels()
    /**
     * Registered as a property initializer because the activity result API requires registration
     * before the activity reaches STARTED.
     */
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSignInResult(result)
    }

    /**
     * The three checks are independent, so any result code other than RESULT_OK, RESULT_CANCELED
     * or 100 does nothing here.
     */
    private fun handleSignInResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            userViewModel.refresh()
            // Confirming the choice dialog opens the cards screen and closes this activity.
            AlertDialogs.showChoiceDialog(this, ::onDialogConfirmed)
        }
        if (result.resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "Error in request.", Toast.LENGTH_LONG).show()
        }
        // Code 100 resets UserViewModel and shows a message dialog whose dismiss callback does
        // nothing.
        if (result.resultCode == 100) {
            userViewModel.reset()
            val title = getString(ResourceIds.loginResultTitle)
            val message = getString(ResourceIds.loginResultMessage)
            AlertDialogs.showMessageDialog(this, title, message, ::onDialogDismissed)
        }
    }

    private fun onDialogConfirmed(dialogInterface: DialogInterface, index: Int) {
        HelpLinkOpener.openCardsScreen(this)
        finish()
    }

    private fun onDialogDismissed(dialogInterface: DialogInterface?, index: Int) {}

    /**
     * Reloads the view state so the option list follows the new session state.
     */
    override fun onAutoLogout() {
        userViewModel.refresh()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the back-transition animations replace the default exit animation.
        overridePendingTransition(AttrIds.backEnter, AttrIds.backExit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeHost {
                SetupView()
            }
        }

        userViewModel.refresh()

        // The null check limits the automatic sign-in to the first creation, so a recreation such
        // as rotation does not launch it again.
        if (savedInstanceState == null && intent.getBooleanExtra("show_login", false)) {
            triggerSignIn()
        }
    }

    @Composable
    private fun SetupView() {
        val userDetails by userDetailsViewModel.userDetails.observeAsState()

        // The Unit key makes the load run once when SetupView enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            userDetailsViewModel.loadUserDetails()
        }

        // Kept in remembered state so the last Content list stays on screen while the state is
        // Empty or Idle.
        var optionList by remember { mutableStateOf<List<UserOption?>>(emptyList()) }

        when (val data = userViewModel.state().observeAsState().value) {
            is UserViewModel.UserViewState.Content -> {
                optionList = data.content

                // Keyed on data, so the event is tracked on each resume and again whenever a new
                // Content state arrives.
                LifecycleResumeEffect(data) {
                    if (data.signedIn) {
                        trackEvent(ProfileMenuEvent("Signed in"))
                    } else {
                        trackEvent(ProfileMenuEvent("Not signed in"))
                    }
                    onPauseOrDispose { }
                }
            }
            UserViewModel.UserViewState.Empty -> {}
            UserViewModel.UserViewState.Idle -> Toast.makeText(
                this@UserActivity,
                "Is Loading",
                Toast.LENGTH_LONG
            ).show()
            else -> {}
        }

        UserView(
            userOptions = optionList,
            userDetails = userDetails,
            onOptionClicked = { option ->
                when (option) {
                    OptionOnClickListener.NOTIFICATIONS -> Navigator.openNotificationSettingsPage(this@UserActivity)
                    OptionOnClickListener.SETTINGS -> Navigator.openSettings(this@UserActivity)
                    OptionOnClickListener.ABOUT -> Navigator.openAbout(this@UserActivity)
                    OptionOnClickListener.SIGNED_IN -> Navigator.openProfile(this@UserActivity)
                    // Both the signed-out and promotion options start the same sign-in flow.
                    OptionOnClickListener.SIGNED_OUT -> triggerSignIn()
                    OptionOnClickListener.PROMOTION -> triggerSignIn()
                    OptionOnClickListener.PROFILE -> Logger.log("Profile Option Clicked")
                    else -> Unit
                }
            },
            onCrossClicked = { finish() },
            onMissingTitle = {
                val title = getString(ResourceIds.howToSignInTitle)
                val message = getString(ResourceIds.howToSignInMessage)
                AlertDialogs.showMessageDialog(this, title, message) { _, _ -> }
            },
        )
    }

    private fun triggerSignIn() {
        Navigator.openMsalLogin(this, signInLauncher)
    }

    companion object
}
