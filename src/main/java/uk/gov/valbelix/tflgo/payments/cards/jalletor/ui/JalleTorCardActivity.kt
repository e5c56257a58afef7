/*
 * Runs the multi-step flow for adding a card. The activity's Compose content observes the view
 * model's UI state and one-shot events, and turns each event into navigation between
 * AddOysterCardRoute steps, a field error message or a dialog. It then passes that state and a set
 * of callbacks into JalleTorCardNavHost. Screen-local state lives in saveable Compose state inside
 * SetupView, and child screens change it through those callbacks. Station picks arrive through
 * StationListInterface and go to the view model, and finishing sets RESULT_OK with the launching
 * intent.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import alerts.showConfirmationDialog
import alerts.showInfoDialog
import app.analytics.event.JalleTorCardErrorEvent
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.rememberNavController
import bottomsheet.CollapsingTopAppBar
import common.R
import navigation.AddOysterCardRoute
import payments.R as PaymentsR
import app.stations.ui.StationListInterface
import theme.AppTheme
import bottomsheet.AppBarAction
import bottomsheet.BannerColor
import bottomsheet.ScaffoldParams
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel.JalleTorCardEvent
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel.JalleTorCardEvent.JalleTorCardError as ErrorEvent
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel.MiteViaDetails as JalleTorCardUiState
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel

/**
 * analyticsUtil, used in reportError, is not declared in this class. StationListInterface lets a
 * station list hand its selection back to this activity.
 */
class JalleTorCardActivity : JalleTorCardActivityBase(), StationListInterface {

    /**
     * Activity-scoped, so its state and events outlive recomposition and configuration changes.
     * SetupView both observes it and hands it down to the nav host.
     */
    private val jalleTorCardViewModel: JalleTorCardViewModel by viewModels()
    val updateCardNameViewModel: UpdateCardNameViewModel by viewModels()

    /**
     * Runs on every recomposition: it reads the current state, handles at most one event, rebuilds
     * the top bar config and renders the nav host inside the collapsing bar.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SetupView() {
        // Remembered, so the back stack persists across recompositions. Both the event handlers
        // below and the nav host drive it.
        val navController = rememberAnimatedNavController()

        // rememberSaveable keeps these values across rotation. Back and close start visible and
        // are hidden only by AddCardSuccess or by child screens through the callbacks.
        var showBackAction by rememberSaveable { mutableStateOf(true) }
        // Resolved once from resources and never reassigned, unlike the close text, which the nav
        // host can replace through onCloseActionTextChange.
        val backActionDescription by rememberSaveable { mutableStateOf(getString(PaymentsR.string.back_action_description)) }
        val backActionText by rememberSaveable { mutableStateOf(getString(PaymentsR.string.back_action_text)) }
        var showCloseAction by rememberSaveable { mutableStateOf(true) }
        var closeActionDescription by rememberSaveable { mutableStateOf(getString(PaymentsR.string.close_action_description)) }
        var closeActionText by rememberSaveable { mutableStateOf(getString(R.string.close)) }
        var isLoading by rememberSaveable { mutableStateOf(false) }
        // Each valid flag starts true with an empty error string. Error events set the flag false
        // and fill in the matching message, and child screens reset them through the callbacks.
        var isCardNumberValid by rememberSaveable { mutableStateOf(true) }
        var cardNumberError by rememberSaveable { mutableStateOf("") }
        var isSecurityAnswerValid by rememberSaveable { mutableStateOf(true) }
        var securityAnswerError by rememberSaveable { mutableStateOf("") }
        var isLastUsedValid by rememberSaveable { mutableStateOf(true) }
        var lastUsedError by rememberSaveable { mutableStateOf("") }
        // Shared by the top bar and the nav host. Setting heightOffset to 0f before navigating
        // expands the collapsing bar, so each new step starts with the full header.
        val topAppBarState = rememberTopAppBarState()
        // The default instance stands in until the view model has published a value.
        var uiState by rememberSaveable { mutableStateOf(JalleTorCardUiState()) }

        // Reassigned from the LiveData on every recomposition, so the restored saveable value is
        // replaced by the view model's current one.
        uiState = jalleTorCardViewModel.uiState.observeAsState(JalleTorCardUiState()).value

        // Reset on every pass. Only a Loading event seen in this pass sets it back to true, so the
        // spinner shows only while the latest event is Loading.
        isLoading = false

        // The observed value wraps the event in data; null means there is nothing to handle.
        // Branches below run during composition, which is why stringResource can be called inside
        // them.
        // Loading is read on every recomposition (the spinner above); every other event is handled
        // once, or each recomposition would navigate to the same step again.
        val eventResource = jalleTorCardViewModel.events.observeAsState().value
        val event = if (eventResource?.data == JalleTorCardEvent.Loading) eventResource.data else eventResource?.getContentIfNotHandled()
        if (event != null) {
            when (event) {
                // The next step depends on how the card is registered. For example,
                // isRegisteredOffline true goes to SECURITY_QUESTION, and false goes to LAST_USED.
                JalleTorCardEvent.OysterRegistered -> {
                    topAppBarState.heightOffset = 0f
                    navController.navigate(
                        if (uiState.isRegisteredOffline) {
                            AddOysterCardRoute.SECURITY_QUESTION.route
                        } else {
                            AddOysterCardRoute.LAST_USED.route
                        }
                    )
                }
                JalleTorCardEvent.Loading -> {
                    isLoading = true
                }
                JalleTorCardEvent.AddCardSuccess -> {
                    // Passing inclusive true removes the start destination as well, so no earlier
                    // form step stays on the back stack under the success screen.
                    navController.popBackStack(navController.graph.startDestinationId, true)
                    showBackAction = false
                    showCloseAction = false
                    topAppBarState.heightOffset = 0f
                    navController.navigate(AddOysterCardRoute.OYSTER_ADDED.route)
                }
                // Goes through the finish override below, so the caller receives RESULT_OK.
                JalleTorCardEvent.UpdateCardNameSuccess -> finish()
                is ErrorEvent -> {
                    // Every error is tracked before it is mapped, including those that fall into
                    // the inner else.
                    reportError(event)

                    // Errors map to three reactions: a flag and message on the matching input, a
                    // dialog, or a back-stack rewind to an earlier step followed by a dialog.
                    when (event) {
                        ErrorEvent.CardAlreadyRegistered -> {
                            isCardNumberValid = false
                            cardNumberError = stringResource(R.string.card_already_registered_error)
                        }
                        ErrorEvent.CardRegisteredOffline -> {
                            // inclusive false keeps CARD_NUMBER on the stack, so the user lands on
                            // the card number step with all later steps removed.
                            navController.popBackStack(AddOysterCardRoute.CARD_NUMBER.route, false)
                            // ACTION_DIAL only opens the dialer with the number filled in. The
                            // second lambda leaves Cancel to just dismiss the dialog.
                            showConfirmationDialog(
                                stringResource(R.string.card_support_dialog_title),
                                stringResource(R.string.card_support_dialog_message),
                                stringResource(R.string.card_support_dialog_call),
                                stringResource(R.string.dialog_cancel),
                                { _, _ ->
                                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.support_phone_uri))))
                                },
                                { _, _ -> },
                            )
                        }
                        ErrorEvent.UnknownError -> {
                            // Pops a single step, unlike the attempt-limit errors, which rewind
                            // all the way to the card number step.
                            navController.popBackStack()
                            showInfoDialog(
                                stringResource(R.string.request_failed_title),
                                stringResource(R.string.request_failed_message),
                            )
                        }
                        ErrorEvent.CardPasswordMismatch -> {
                            isSecurityAnswerValid = false
                            securityAnswerError = stringResource(R.string.security_answer_incorrect_error)
                        }
                        // Both attempt limits are handled alike: rewind to the card number step,
                        // then explain why.
                        ErrorEvent.CardSecurityPasswordAttemptsExceeded, ErrorEvent.CardJourneyValidationAttemptsExceeded -> {
                            navController.popBackStack(AddOysterCardRoute.CARD_NUMBER.route, false)
                            showInfoDialog(
                                stringResource(R.string.card_error_title),
                                stringResource(R.string.too_many_attempts_message),
                            )
                        }
                        ErrorEvent.InvalidOysterNumber -> {
                            isCardNumberValid = false
                            cardNumberError = stringResource(R.string.card_number_invalid_error)
                        }
                        // No navigation here, so the user stays on the current step behind the
                        // dialog.
                        ErrorEvent.CardLimitReached -> {
                            showInfoDialog(
                                stringResource(R.string.card_error_title),
                                stringResource(R.string.card_limit_reached_message),
                            )
                        }
                        ErrorEvent.CardJourneyMismatch -> {
                            isLastUsedValid = false
                            lastUsedError = stringResource(R.string.last_used_incorrect_error)
                        }
                        ErrorEvent.StaffOrFreeCard -> {
                            isCardNumberValid = false
                            cardNumberError = stringResource(R.string.card_not_supported_error)
                        }
                        ErrorEvent.LastUsedDetailsInvalid -> {
                            isLastUsedValid = false
                            lastUsedError = stringResource(R.string.last_used_invalid_error)
                        }
                        // Both blocked states share one message on the card number field.
                        ErrorEvent.CardHotListed, ErrorEvent.CardStopped -> {
                            isCardNumberValid = false
                            cardNumberError = stringResource(R.string.card_blocked_error)
                        }
                        ErrorEvent.NoRecentJourneysFound -> {
                            isCardNumberValid = false
                            cardNumberError = stringResource(R.string.card_not_recognised_error)
                        }
                        ErrorEvent.MifareCardDisabled -> {
                            showConfirmationDialog(
                                stringResource(R.string.helpline_dialog_title),
                                stringResource(R.string.helpline_dialog_message),
                                stringResource(R.string.helpline_dialog_call),
                                stringResource(R.string.dialog_cancel),
                                { _, _ ->
                                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.helpline_phone_uri))))
                                },
                                { _, _ -> },
                            )
                        }
                        ErrorEvent.CardExpired -> {
                            isCardNumberValid = false
                            cardNumberError = stringResource(R.string.card_expired_error)
                        }
                        ErrorEvent.NoConnection -> {
                            showInfoDialog(
                                stringResource(R.string.no_connection_title),
                                stringResource(R.string.no_connection_message),
                            )
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }

        // Landscape gives 180.dp of side padding against 20.dp in portrait. Reading
        // LocalConfiguration makes this recompute after rotation.
        val horizontalPadding = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) 20.dp else 180.dp

        // Rebuilt on each recomposition from the saveable flags, so hiding back or close takes
        // effect on the next frame.
        val topBarConfig = ScaffoldParams(
            navigationAction = if (showBackAction) {
                AppBarAction.ActionListItem(backActionText, backActionDescription, BannerColor.BLACK) {
                    // Expands the bar before going back one step, just as the forward navigations
                    // do.
                    topAppBarState.heightOffset = 0f
                    navController.popBackStack()
                }
            } else {
                // A null navigation action leaves the bar with no back item at all.
                null
            },
            actions = if (showCloseAction) {
                listOf(
                    AppBarAction.ActionListItem(closeActionText, closeActionDescription, BannerColor.BLACK) {
                        // Uses the finish override, so closing mid-flow also returns RESULT_OK.
                        finish()
                    }
                )
            } else {
                emptyList()
            },
        )

        CollapsingTopAppBar(
            topBarConfig,
            colorResource(R.color.background),
            topAppBarState = topAppBarState,
        ) {
            // The host gets plain values and setter lambdas, so it owns none of this state and
            // every change flows back into SetupView's saveable variables.
            JalleTorCardNavHost(
                navController = navController,
                horizontalPadding = horizontalPadding,
                uiState = uiState,
                isLoading = isLoading,
                isCardNumberValid = isCardNumberValid,
                cardNumberError = cardNumberError,
                isSecurityAnswerValid = isSecurityAnswerValid,
                securityAnswerError = securityAnswerError,
                isLastUsedValid = isLastUsedValid,
                lastUsedError = lastUsedError,
                viewModel = jalleTorCardViewModel,
                topAppBarState = topAppBarState,
                onShowBackActionChange = { showBackAction = it },
                onShowCloseActionChange = { showCloseAction = it },
                onCloseActionTextChange = { text, description ->
                    closeActionText = text
                    closeActionDescription = description
                },
                onCardNumberValidChange = { isCardNumberValid = it },
                onCardNumberErrorChange = { cardNumberError = it },
                onSecurityAnswerValidChange = { isSecurityAnswerValid = it },
                onSecurityAnswerErrorChange = { securityAnswerError = it },
                onLastUsedValidChange = { isLastUsedValid = it },
            )
        }
    }

    // Remembers a nav controller that also has a compose navigator registered for animated destinations.
    @Composable
    private fun rememberAnimatedNavController(): NavHostController {
        val navController = rememberNavController()
        // Keyed on navController, so the same navigator instance is kept as long as the controller
        // is.
        val composeNavigator = remember(navController) { ComposeNavigator() }
        // Runs on each recomposition, registering the same remembered navigator instance each
        // time.
        navController.navigatorProvider.addNavigator(composeNavigator)
        return navController
    }

    override fun onStationSelected(selectedStation: String) {
        // A station picked from the list becomes the last-used answer in the view model, and the
        // last-used step then sees it through uiState.
        jalleTorCardViewModel.setLastUsedAnswer(selectedStation)
    }

    override fun finish() {
        // Returns the launching intent unchanged as the result data.
        setResult(RESULT_OK, intent)
        super.finish()
        // Called after super.finish, so the exit uses the slide animations instead of the default
        // transition.
        overridePendingTransition(
            R.anim.slide_in_up,
            R.anim.slide_out_down,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set once here. After recreation, rememberSaveable restores SetupView's flags
        // and texts.
        setContent {
            AppTheme {
                SetupView()
            }
        }
    }

    /**
     * For object errors simpleName gives the type name, for example CardExpired, and toString is
     * the fallback when simpleName is null.
     */
    fun reportError(error: ErrorEvent) {
        analyticsUtil.track(
            JalleTorCardErrorEvent(error::class.simpleName ?: error.toString()),
        )
    }
}
