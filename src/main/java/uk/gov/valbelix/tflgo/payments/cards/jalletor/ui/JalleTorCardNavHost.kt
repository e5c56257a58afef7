/*
 * Lays out the five add-card steps as one navigation graph whose inputs are all hoisted. uiState
 * supplies the field values, and the valid flags and error strings decide what error each step
 * shows. Edits flow back through the view model setters and the change callbacks. Each step
 * follows one pattern: typing writes to the view model and resets its validity flag, and
 * continuing stores the final value before calling the view model action. The only navigation made
 * here is from the added screen to the name step, which first empties the back stack.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.navigation.ResourceIds
import app.stations.ui.StationListDialogFragment
import bottomsheet.UnderTextFieldError
import jalletor.ui.EnterMiteViaNameView
import jalletor.ui.LastUsedView
import jalletor.ui.MiteViaAddedView
import jalletor.ui.OysterNumberView
import jalletor.ui.SecurityQuestionView
import navigation.AddOysterCardRoute
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel

/**
 * The steps of adding an Oyster card: card number, then the security question or the last-used
 * journey, then the card-added screen and the card name. Every value comes from the activity,
 * which owns the state; each screen reports through the view model and the callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun JalleTorCardNavHost(
    navController: NavHostController,
    horizontalPadding: Dp,
    uiState: JalleTorCardViewModel.MiteViaDetails,
    isLoading: Boolean,
    isCardNumberValid: Boolean,
    cardNumberError: String,
    isSecurityAnswerValid: Boolean,
    securityAnswerError: String,
    isLastUsedValid: Boolean,
    lastUsedError: String,
    viewModel: JalleTorCardViewModel,
    topAppBarState: TopAppBarState,
    onShowBackActionChange: (Boolean) -> Unit,
    onShowCloseActionChange: (Boolean) -> Unit,
    onCloseActionTextChange: (String, String) -> Unit,
    onCardNumberValidChange: (Boolean) -> Unit,
    onCardNumberErrorChange: (String) -> Unit,
    onSecurityAnswerValidChange: (Boolean) -> Unit,
    onSecurityAnswerErrorChange: (String) -> Unit,
    onLastUsedValidChange: (Boolean) -> Unit,
) {
    // The activity is needed for its fragment manager, to show the station sheet, and for the
    // string resources used on the added step.
    val activity = LocalContext.current as FragmentActivity
    // Each step slides in from the right and the one it replaces slides out to the left; going
    // back runs the other way.
    NavHost(
        navController = navController,
        startDestination = AddOysterCardRoute.CARD_NUMBER.route,
        enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
        exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
        popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
    ) {
        composable(AddOysterCardRoute.CARD_NUMBER.route) {
            // These callback calls run during composition, so they repeat on every recomposition
            // of the step. The first step hides the back action.
            onShowBackActionChange(false)
            // An error shows when isCardNumberValid is false. Any edit sets it back to true and
            // empties the message, so a rejected number stays marked only until the user types
            // again.
            OysterNumberView(
                isLoading = isLoading,
                cardNumber = uiState.cardNumber,
                isError = !isCardNumberValid,
                errorMessage = cardNumberError,
                onInputChanged = {
                    viewModel.setCardNumber(it)
                    onCardNumberValidChange(true)
                    onCardNumberErrorChange("")
                },
                // The number is stored first, since adding the card later sends the stored one.
                onContinueClicked = {
                    viewModel.setCardNumber(it)
                    viewModel.registerOyster(it)
                },
                modifier = stepModifier(horizontalPadding),
            )
        }
        composable(AddOysterCardRoute.SECURITY_QUESTION.route) {
            onShowBackActionChange(true)
            // Changing the chosen question only stores the id and leaves any error showing.
            // Editing the answer clears the error, as on the number step.
            SecurityQuestionView(
                isLoading = isLoading,
                securityAnswer = uiState.securityAnswer,
                isError = !isSecurityAnswerValid,
                errorMessage = securityAnswerError,
                selectedQuestionId = uiState.securityQuestionId,
                isSetup = false,
                onSelectedQuestionChanged = { viewModel.setSecurityQuestionId(it) },
                onAnswerChanged = {
                    viewModel.setSecurityAnswer(it)
                    onSecurityAnswerValidChange(true)
                    onSecurityAnswerErrorChange("")
                },
                onContinueClicked = {
                    viewModel.setSecurityAnswer(it)
                    viewModel.addCard()
                },
                modifier = stepModifier(horizontalPadding),
            )
        }
        composable(AddOysterCardRoute.LAST_USED.route) {
            onShowBackActionChange(true)
            Column {
                // The server's answer on the journey given shows above the form.
                if (!isLastUsedValid) {
                    // Shown only while isLastUsedValid is false. The handlers below reset that
                    // flag but never clear lastUsedError, so the old text is kept but hidden until
                    // the flag turns false again.
                    UnderTextFieldError(modifier = Modifier.padding(horizontal = horizontalPadding), text = lastUsedError)
                }
                // Picking a new mode empties the stored answer and hides the error, so no answer
                // chosen under the old mode is kept. The station sheet opens for the mode
                // currently held in uiState.
                LastUsedView(
                    journeyStartTime = uiState.lastUsedDate,
                    modeOfTransportSelected = uiState.modeOfTransport,
                    lastUsedAnswer = uiState.lastUsedAnswer,
                    onModeChanged = {
                        // A new mode starts a new answer.
                        viewModel.setModeOfTransport(it)
                        viewModel.setLastUsedAnswer("")
                        onLastUsedValidChange(true)
                    },
                    onAnsweredChanged = {
                        viewModel.setLastUsedAnswer(it)
                        onLastUsedValidChange(true)
                    },
                    onContinueClicked = {
                        viewModel.setLastUsedAnswer(it)
                        viewModel.addCard()
                    },
                    // The sheet hands the station back through the activity's StationListInterface.
                    onSelectStationClicked = {
                        StationListDialogFragment.newInstance(uiState.modeOfTransport)
                            .show(activity.supportFragmentManager.beginTransaction(), null)
                    },
                    modifier = stepModifier(horizontalPadding),
                )
            }
        }
        // This step makes no back-action call of its own, so the bar keeps whatever the previous
        // step last set until continue switches it to the close action.
        composable(AddOysterCardRoute.OYSTER_ADDED.route) {
            // The bar is switched to the close action and its texts are set before navigating.
            // heightOffset is put back to 0 so that a bar collapsed by scrolling shows in full for
            // the name step.
            MiteViaAddedView(
                miteViaNumber = uiState.cardNumber,
                onContinueClicked = {
                    // Clears the back stack, so the name step is the only one left.
                    navController.popBackStack(navController.graph.id, true)
                    onShowBackActionChange(false)
                    onShowCloseActionChange(true)
                    onCloseActionTextChange(
                        activity.getString(ResourceIds.cardNameStatusText),
                        activity.getString(ResourceIds.cardNameSubtitleText),
                    )
                    topAppBarState.heightOffset = 0f
                    navController.navigate(AddOysterCardRoute.CARD_NAME.route)
                },
                modifier = stepModifier(horizontalPadding),
            )
        }
        composable(AddOysterCardRoute.CARD_NAME.route) {
            // The error inputs are fixed, so this step never shows an error. Save stores the name
            // first, as the other steps do, then calls updateCardName.
            EnterMiteViaNameView(
                updatedCardName = uiState.cardName,
                isError = false,
                errorMessage = "",
                isLoading = isLoading,
                onInputChanged = { viewModel.setCardName(it) },
                onSaveClicked = {
                    viewModel.setCardName(it)
                    viewModel.updateCardName()
                },
                modifier = stepModifier(horizontalPadding),
            )
        }
    }
}

@Composable
private fun stepModifier(horizontalPadding: Dp): Modifier =
    Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(horizontal = horizontalPadding)
