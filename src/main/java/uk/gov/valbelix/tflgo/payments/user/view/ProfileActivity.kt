package uk.gov.valbelix.tflgo.payments.user.view

import android.app.AlertDialog
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.alerts.AlertDialogs
import theme.ThemeHost
import app.navigation.AttrIds
import app.navigation.Navigator
import app.navigation.ResourceIds
import app.promotion.DeleteAccountView
import app.promotion.LoadingView
import app.promotion.ProfileView
import uk.gov.valbelix.tflgo.payments.user.viewmodel.ProfileViewModel
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails

/**
 * The Profile (User) View activity
 *
 * It also hosts the Delete Account and Loading views
 */
class ProfileActivity : ProfileActivityInjectionBase() {

    /**
     * viewModels keeps this view model across configuration changes, so the observers in SetupView
     * reattach to the same state.
     */
    private val viewModel by viewModels<ProfileViewModel>()

    /**
     * Registration happens in a field initializer because it must be done before the activity
     * reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.resultCode
    }

    /**
     * Show the user a dialog asking them if they actually want to delete their account
     *
     * If they indicate they do, we display the Loading View and call the View Model to delete their account
     */
    private fun showConfirmDialog(showLoadingView: () -> Unit) {
        // Cancel does nothing extra: the dialog closes and the user stays on the delete view.
        AlertDialogs.showDialog(
                context = this,
                title = getString(ResourceIds.deleteAccountDialogTitle),
                message = getString(ResourceIds.deleteAccountDialogMessage),
                negativeButtonText = getString(ResourceIds.deleteAccountDialogCancel),
                positiveButtonText = getString(ResourceIds.deleteAccountDialogConfirm),
                positiveButtonListener = { _, _ ->
                    showLoadingView()
                    viewModel.deleteUser()
                },
                negativeButtonListener = { _, _ ->
                }
        )
    }

    /**
     * Show the user a non-cancelable dialog that closes the activity when dismissed
     */
    private fun showErrorDialog() {
        // Both cancel flags are off, so the back key and taps outside cannot dismiss it. Only OK
        // closes it, and that also finishes the activity, because the user is signed out and the
        // profile cannot stay open.
        AlertDialog.Builder(this)
                .setTitle(getString(ResourceIds.signedOutDialogTitle))
                .setMessage(getString(ResourceIds.signedOutDialogMessage))
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setCancelable(false)
                .create()
                .apply {
                    setCanceledOnTouchOutside(false)
                }
                .show()
    }

    /**
     * Show the user a message dialog that only needs to be acknowledged
     */
    private fun showInfoDialog() {
        // This is shown after a failed sign-out. The user stays on the profile view.
        AlertDialogs.showMessageDialog(
                context = this,
                title = getString(ResourceIds.signOutFailedDialogTitle),
                message = getString(ResourceIds.signOutFailedDialogMessage),
                okListener = { _, _ ->
                },
        )
    }

    private fun showExitDialog() {
        // The user must confirm before signOut runs. The outcome comes back through signOutStatus.
        AlertDialogs.showConfirmDialog(this) { _, _ ->
            viewModel.signOut()
        }
    }

    @Composable
    private fun SetupView() {
        // This holds the last user details through configuration changes, so the value must be
        // storable in a Bundle. It is null until the first Content state arrives, and ProfileView
        // receives that null.
        val userDetails = rememberSaveable { mutableStateOf<UserDetails?>(null) }

        val navController = rememberNavController()

        // Update the user information when the view model changes
        viewModel.profileState.observeAsState().value.also {
            // This runs during composition on every recomposition that reads the current state,
            // not once per change. A Content state with isLoggedIn false leaves the screen through
            // finish, with the same back animation as a manual back.
            when (it) {
                is ProfileViewModel.ProfileState.Content -> {
                    userDetails.value = it.userDetails
                    if (!it.signedIn) {
                        finish()
                        overridePendingTransition(AttrIds.backEnterAnim, AttrIds.backExitAnim)
                    }
                }

                is ProfileViewModel.ProfileState.Error -> {
                }

                // Error and Loading leave userDetails unchanged, so the last loaded details stay
                // on screen.
                ProfileViewModel.ProfileState.Loading -> {
                }

                else -> {} // Initial state, do nothing
            }
        }

        // Sign-out results arrive here rather than from the dialog callback. Both outcomes call
        // S() on the nav controller before showing their dialog, when there is a view to go back to.
        // A result is acted on once: the flag outlives recreation, and a new request (InProgress)
        // clears it.
        val signOutHandled = rememberSaveable { mutableStateOf(false) }
        viewModel.signOutStatus.observeAsState().value.also {
            LaunchedEffect(it) {
                when (it) {
                    is ProfileViewModel.SignOutStatus.SignedOut -> if (!signOutHandled.value) {
                        signOutHandled.value = true
                        navController.popBackStack()
                        showErrorDialog()
                    }

                    is ProfileViewModel.SignOutStatus.Failed -> if (!signOutHandled.value) {
                        signOutHandled.value = true
                        if (navController.previousBackStackEntry != null)
                            navController.popBackStack()
                        showInfoDialog()
                    }

                    else -> signOutHandled.value = false
                }
            }
        }

        /**
         * Setup the different destinations and assign views to destinations.
         * Assign animations which should be used when transition is going into and out of each destination
         *
         * Add transition effect for forward and backward navigation with the view clicks or back button
         * To add the animation in forward navigation we are using the enterTransition and exitTransition
         * To add the animation in backward navigation we are using the popEnterTransition and popExitTransition
         *
         * initialState = current destination view
         * targetState = destination view going into
         */
        NavHost(navController = navController, startDestination = "profileView") {
            // Entering starts one full width to the right and leaving ends one full width to the
            // left. On a 1080px-wide screen, enter starts at x = 1080 and exit ends at x = -1080.
            // The pop transitions use the same directions.
            composable(
                "profileView",
                enterTransition = {
                    when (initialState.destination.route) {
                        "deleteView" ->
                            slideInHorizontally(
                                    initialOffsetX = { fullWidth -> fullWidth },
                            )
                        else ->
                            null
                    }
                },
                exitTransition = {
                    when (targetState.destination.route) {
                        "deleteView" ->
                            slideOutHorizontally(
                                    targetOffsetX = { fullWidth -> -fullWidth },
                            )
                        else ->
                            null
                    }
                },
                popEnterTransition = {
                    when (initialState.destination.route) {
                        "deleteView" ->
                            slideInHorizontally(
                                    initialOffsetX = { fullWidth -> fullWidth },
                            )
                        else ->
                            null
                    }
                },
                popExitTransition = {
                    when (targetState.destination.route) {
                        "deleteView" ->
                            slideOutHorizontally(
                                    targetOffsetX = { fullWidth -> -fullWidth },
                            )
                        else ->
                            null
                    }
                },
            ) {
                // onCloseClick uses finishAffinity, which closes this activity and those below it
                // in the task. onUpClick only steps back.
                ProfileView(
                    details = userDetails.value,
                    onManageAccountClicked = {
                        Navigator.openManageMsal(this@ProfileActivity, resultLauncher)
                    },
                    onDeleteAccountClicked = {
                        navController.navigate("deleteView")
                    },
                    onSignOutClicked = {
                        showExitDialog()
                    },
                    onBackClicked = {
                        onBackPressed()
                    },
                    onCrossClicked = {
                        finishAffinity()
                    },
                )
            }
            composable(
                "deleteView",
                enterTransition = {
                    when (initialState.destination.route) {
                        "profileView" ->
                            slideInHorizontally(
                                    initialOffsetX = { fullWidth -> fullWidth },
                            )

                        else ->
                            null
                    }
                },
                exitTransition = {
                    when (targetState.destination.route) {
                        "profileView" ->
                            slideOutHorizontally(
                                    targetOffsetX = { fullWidth -> -fullWidth },
                            )

                        else ->
                            null
                    }
                },
                popEnterTransition = {
                    when (initialState.destination.route) {
                        "profileView" ->
                            slideInHorizontally(
                                    initialOffsetX = { fullWidth -> fullWidth },
                            )

                        else ->
                            null
                    }
                },
                popExitTransition = {
                    when (targetState.destination.route) {
                        "profileView" ->
                            slideOutHorizontally(
                                    targetOffsetX = { fullWidth -> -fullWidth },
                            )

                        else ->
                            null
                    }
                },
            ) {
                DeleteAccountView(
                    onDeleteAccountClicked = {
                        showConfirmDialog {
                            // The loading view is shown before deleteAccount runs, so the screen
                            // shows progress while the request is in flight.
                            navController.popBackStack()
                            navController.navigate("loadingView")
                        }
                    },
                    onBackClicked = {
                        onBackPressed()
                    },
                    onCrossClicked = {
                        finishAffinity()
                    },
                )
            }
            // The transitions here only match "profileView". Arriving from "deleteView" returns
            // null, which leaves the NavHost default transition.
            composable(
                "loadingView",
                enterTransition = {
                    when (initialState.destination.route) {
                        "profileView" ->
                            slideInHorizontally(
                                    initialOffsetX = { fullWidth -> fullWidth },
                            )

                        else ->
                            null
                    }
                },
                exitTransition = {
                    when (targetState.destination.route) {
                        "profileView" ->
                            slideOutHorizontally(
                                    targetOffsetX = { fullWidth -> -fullWidth },
                            )

                        else ->
                            null
                    }
                },
                popEnterTransition = {
                    when (initialState.destination.route) {
                        "profileView" ->
                            slideInHorizontally(
                                    initialOffsetX = { fullWidth -> fullWidth },
                            )

                        else ->
                            null
                    }
                },
                popExitTransition = {
                    when (targetState.destination.route) {
                        "profileView" ->
                            slideOutHorizontally(
                                    targetOffsetX = { fullWidth -> -fullWidth },
                            )

                        else ->
                            null
                    }
                },
                content = {
                    LoadingView()
                },
            )
        }
    }

    /**
     * The pending transition is set after super, so leaving through back or up uses the app's back
     * animations instead of the default ones.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(AttrIds.backEnterAnim, AttrIds.backExitAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemeHost {
                SetupView()
            }
        }
    }
}
