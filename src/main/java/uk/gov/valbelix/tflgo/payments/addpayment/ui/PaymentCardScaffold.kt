/*
 * Builds the three-step add-card flow as a NavHost whose steps draw their forms from values the
 * host activity passes in and report edits back through its callbacks. The composable itself keeps
 * only a one-shot sheet flag and the address-picker launcher. Side effects run in LaunchedEffect
 * blocks: on entry each step sets the bottom sheet's visibility, the name field is seeded from the
 * account, and the check step fills an invalid billing address from the saved one. Forward
 * navigation slides in from the right and going back reverses it, except where the billing step
 * supplies its own enter transition.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import addpayment.ui.BillingAddressView
import addpayment.ui.CardDetailsView
import addpayment.ui.CheckDetailsView
import app.analytics.event.PaymentCheckDetailsEvent
import app.cards.CardNumberHelper
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails

/**
 * The add-card steps: card details ("paymentCardDetails"), then the check of everything entered
 * ("paymentCheckDetails"), from which the billing address ("paymentBillingAddress") can be changed.
 * The activity owns the card fields and hands them in with their change callbacks; the billing
 * address lives in the activity's BillingAddressViewModel. [expiryDate] holds the expiry month and
 * [securityCode] the two-digit expiry year, the two fields of the card details form.
 */
@Composable
fun PaymentCardScaffold(
    onNavigateToBillingAddress: () -> Unit,
    onReturnPaymentCardResult: (saveCard: Boolean) -> Unit,
    navController: NavHostController,
    enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
    onFormEnabledChanged: (Boolean) -> Unit,
    cardNumber: String,
    onCardNumberChanged: (String) -> Unit,
    expiryDate: String,
    onExpiryDateChanged: (String) -> Unit,
    securityCode: String,
    onSecurityCodeChanged: (String) -> Unit,
    onSetSheetVisible: (Boolean) -> Unit,
    userDetails: UserDetails?,
    cardNumberValid: Boolean,
    onCardNumberValidChanged: (Boolean) -> Unit,
    expiryDateValid: Boolean,
    billingAddress: BillingAddress,
    billingAddressName: String,
    onBillingAddressNameChanged: (String) -> Unit,
    billingAddressValid: Boolean,
) {
    // The cast requires this composable to be hosted by AddPaymentCardActivity; any other context
    // throws ClassCastException.
    val activity = LocalContext.current as AddPaymentCardActivity
    // The picker's answer goes to the view model through AddressPickerResultHandler.
    val addressPickerLauncher =
        rememberLauncherForActivityResult(StartActivityForResult(), AddressPickerResultHandler(activity))
    // OnFindAddressClicked shows the back action through this state once the address is valid.
    val sheetVisibleState = remember { mutableStateOf(false) }
    // Turns a true set by OnFindAddressClicked into a single onSetSheetVisible(true) call, then
    // resets the flag so a later true starts the effect again; a false value does nothing.
    LaunchedEffect(sheetVisibleState.value) {
        if (sheetVisibleState.value) {
            onSetSheetVisible(true)
            sheetVisibleState.value = false
        }
    }

    // The cardholder name starts as the account holder's name, until the user types one.
    LaunchedEffect(userDetails) {
        // Runs again whenever userDetails changes, but fills the name only while it is still
        // empty, so a name the user has typed is not overwritten.
        if (userDetails != null && billingAddressName.isEmpty()) {
            val firstName = userDetails.firstName
            val lastName = userDetails.lastName
            // If both names are empty, nothing is written. If only one is set, the space stays:
            // first "Ann" and last "" gives "Ann ".
            if (firstName.isNotEmpty() || lastName.isNotEmpty()) {
                onBillingAddressNameChanged("$firstName $lastName")
            }
        }
    }

    // Pushing a step slides it in from the right while the old one leaves to the left; popping
    // runs the reverse.
    NavHost(
        navController = navController,
        startDestination = "paymentCardDetails",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
        exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
        popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
    ) {
        composable("paymentCardDetails") {
            // Keyed on Unit, so each time this step enters composition it hides the sheet and
            // enables the form again.
            LaunchedEffect(Unit) {
                onSetSheetVisible(false)
                onFormEnabledChanged(true)
            }
            // A number edit stores the text and also recomputes its validity, so the flag follows
            // every edit; the month and year inputs map to expiryDate and securityCode.
            CardDetailsView(
                name = billingAddressName,
                number = cardNumber,
                month = expiryDate,
                year = securityCode,
                onNameChange = onBillingAddressNameChanged,
                onNumberChange = {
                    onCardNumberChanged(it)
                    onCardNumberValidChanged(CardNumberHelper.isValidCardNumber(it))
                },
                onMonthChange = onExpiryDateChanged,
                onYearChange = onSecurityCodeChanged,
                onContinueClicked = {
                    activity.trackEvent(PaymentCheckDetailsEvent())
                    navController.navigate("paymentCheckDetails")
                },
                modifier = stepModifier(),
            )
        }
        composable("paymentCheckDetails") {
            // Keyed on userDetails and billingAddressValid, so the prefill is tried again when the
            // account loads or validity changes, and the sheet is shown each time.
            LaunchedEffect(userDetails, billingAddressValid) {
                onSetSheetVisible(true)
                // Until the user has opened the billing address step, the saved address of the
                // account fills it in.
                val savedAddress = userDetails?.billingAddress
                if (!billingAddressValid && savedAddress != null) {
                    // A house number wins over a house name, as in "12 High St".
                    val number = savedAddress.houseNumber.orEmpty().ifEmpty { savedAddress.houseName.orEmpty() }
                    val streetName = savedAddress.streetName
                    // Empty parts are dropped before joining: houseName "Rose Cottage" with street
                    // "Mill Lane" gives "Rose Cottage Mill Lane", while an empty number gives just
                    // "Mill Lane".
                    activity.billingAddressViewModel.setAddressLineOne(
                        listOf(number, streetName).filter { it.isNotEmpty() }.joinToString(" ")
                    )
                    // addressLine2 is turned from null into empty first, while city and postCode
                    // are passed through as they stand.
                    activity.billingAddressViewModel.setAddressLineTwo(savedAddress.addressLine2.orEmpty())
                    activity.billingAddressViewModel.setTownOrCity(savedAddress.city)
                    activity.billingAddressViewModel.setPostCode(savedAddress.postCode)
                }
            }
            // The confirm box starts unchecked each time this step is composed; onContinueClicked
            // hands the saveCard choice straight back to the activity.
            CheckDetailsView(
                name = billingAddressName,
                number = cardNumber,
                month = expiryDate,
                year = securityCode,
                addressLineOne = billingAddress.addressLineOne,
                addressLineTwo = billingAddress.addressLineTwo,
                townOrCity = billingAddress.townOrCity,
                postCode = billingAddress.postCode,
                initialChecked = false,
                onChangeClicked = onNavigateToBillingAddress,
                onContinueClicked = onReturnPaymentCardResult,
                modifier = stepModifier(),
            )
        }
        // Only this step uses the caller's enterTransition; the NavHost's exit and pop transitions
        // still apply to it.
        composable("paymentBillingAddress", enterTransition = enterTransition) {
            // Hides the sheet on entry; OnFindAddressClicked shows it again through
            // sheetVisibleState.
            LaunchedEffect(Unit) {
                onSetSheetVisible(false)
            }
            BillingAddressView(
                addressLineOne = billingAddress.addressLineOne,
                addressLineTwo = billingAddress.addressLineTwo,
                townOrCity = billingAddress.townOrCity,
                postCode = billingAddress.postCode,
                onAddressLineOneChanged = OnAddressLineOneChanged(activity),
                onAddressLineTwoChanged = OnAddressLineTwoChanged(activity),
                onTownOrCityChanged = OnCityChanged(activity),
                onPostCodeChanged = OnPostCodeChanged(activity),
                lookUpClick = OnPostCodeSubmitted(activity, addressPickerLauncher),
                onContinueBtnClicked = OnFindAddressClicked(activity, navController, sheetVisibleState),
                modifier = stepModifier(),
            )
        }
    }
}

/**
 * A scroll state is remembered at each call site, so each step keeps its own scroll position while
 * it stays composed.
 */
@Composable
private fun stepModifier(): Modifier =
    Modifier
        .verticalScroll(rememberScrollState())
        .fillMaxSize()
