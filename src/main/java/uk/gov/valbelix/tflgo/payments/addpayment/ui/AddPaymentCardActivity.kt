/*
 * Runs the add-payment-card flow as a Compose screen inside a collapsing top app bar, with a
 * navigation controller that moves between card entry, the "paymentBillingAddress" route and the
 * "paymentCheckDetails" route. SetupView holds the form state: card number, expiry, the value sent
 * as expiry year, the billing name and the validity flags. It passes each value, with a change
 * callback, into PaymentCardScaffold, which writes back only through those callbacks. When a card
 * is returned, that state is joined with the observed billing address and the user's email into a
 * NewPaymentCardDetails, put in the result Intent, and the activity finishes with its slide-down
 * animation. The companion object offers static getters and setters over Compose state holders.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.compose.ComposeNavigator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.slideInHorizontally
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.analytics.event.NavigateBillingEvent
import app.cards.CardNumberHelper
import app.color.R
import theme.AppScaffold
import bottomsheet.CollapsingTopAppBar
import uk.gov.valbelix.tflgo.payments.addpayment.viewmodel.UserDetailsViewModel
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress
import uk.gov.valbelix.tflgo.payments.checkout.model.NewPaymentCardDetails
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails
import bottomsheet.AppBarAction
import bottomsheet.BannerColor
import bottomsheet.ScaffoldParams
/**
 * Every finish call in this class goes through the overridden finish, so the result actions and
 * the right-hand bar action all end with the same sheet animation.
 */
class AddPaymentCardActivity : AddPaymentCardActivityBase() {

    /**
     * Both view models come from viewModels(), so they are scoped to this activity and keep their
     * data across rotation; this one's billingAddress is the address packed into the returned card
     * details.
     */
    internal val billingAddressViewModel: BillingAddressViewModel by viewModels()
    private val userDetailsViewModel: UserDetailsViewModel by viewModels()

    @Composable
    private fun rememberAnimatedNavController(): NavHostController {
        val navController = rememberNavController()
        // The navigator is remembered per controller, so each recomposition hands the provider the
        // same instance, not a new one.
        val navigationListener = remember(navController) { ComposeNavigator() }
        navController.navigatorProvider.addNavigator(navigationListener)
        return navController
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so these enter and exit animations replace the default closing
        // transition, with sheet_slide_down on the leaving screen.
        overridePendingTransition(R.anim.sheet_slide_in, R.anim.sheet_slide_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI is SetupView inside AppScaffold; no form state is read from
        // savedInstanceState here, since the rememberSaveable values restore themselves.
        setContent { AppScaffold(content = {
            SetupView()
        }) }
    }

    @Composable
    private fun SetupView() {
        val navController = rememberAnimatedNavController()

        // Null until the LiveData first emits, so a result built before then carries a null email.
        val userDetails by userDetailsViewModel.userDetails.observeAsState()

        // Both calls sit in the composable body, so they run on each composition of SetupView, not
        // only on the first.
        userDetailsViewModel.loadUserDetails()

        userDetailsViewModel.refreshUserDetails()

        // Decides whether the left back action exists; the scaffold sets it through
        // onSetSheetVisible, and it is cleared on return from "paymentCheckDetails".
        var billingSheetVisible by rememberSaveable { mutableStateOf(false) }
        // These four labels are read from string resources once and kept saveable; as vals they
        // never change during the activity. cardNumber and cardholderName label the left action,
        // cardNumberValue and expiryDate the right one.
        val cardholderName by rememberSaveable {
            mutableStateOf(getString(app.resources.R.string.back_action_description))
        }
        val cardNumber by rememberSaveable {
            mutableStateOf(getString(app.resources.R.string.back_action_title))
        }
        // While true, the bar shows one right action that calls finish without setting a result
        // here; the scaffold toggles it through onFormEnabledChanged.
        var saveCardEnabled by rememberSaveable { mutableStateOf(true) }
        val expiryDate by rememberSaveable {
            mutableStateOf(getString(app.resources.R.string.close_action_description))
        }
        val cardNumberValue by rememberSaveable {
            mutableStateOf(getString(R.string.close_action_title))
        }

        // The expiry month (expiryState) and two-digit year (securityCodeState) are kept in saved
        // state so they survive rotation; the card number is held in memory only and is not
        // written there. They are only assembled into NewPaymentCardDetails when a result is
        // returned.
        var cardNumberState by remember { mutableStateOf("") }
        var expiryState by rememberSaveable { mutableStateOf("") }
        var securityCodeState by rememberSaveable { mutableStateOf("") }

        // cardValid is written by the scaffold via onCardNumberValidChanged; expiryValid is a val
        // with no writer, so expiryDateValid below is always false.
        var cardValid by rememberSaveable { mutableStateOf(false) }
        val expiryValid by rememberSaveable { mutableStateOf(false) }

        // billingAddressName is split into first and last name when the result is built;
        // billingAddressValid is set by the enter transition and read by the scaffold.
        var billingAddressName by rememberSaveable { mutableStateOf("") }
        var billingAddressValid by rememberSaveable { mutableStateOf(false) }

        // Until the view model emits, the default BillingAddress() is used, and a result built
        // that early carries that default.
        val billingAddress by billingAddressViewModel.billingAddress.observeAsState(BillingAddress())

        val context = LocalContext.current
        val orientation = LocalConfiguration.current.orientation

        // Portrait gives 30.dp; landscape, and any other orientation value such as undefined,
        // gives 190.dp.
        val appBarHeight = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            30.dp
        } else {
            190.dp
        }

        // Shared by the bar and the navigation lambdas, which set heightOffset to 0f, fully
        // expanded, before each navigation so the next screen does not open under a collapsed bar.
        val appBarState = rememberTopAppBarState()
        CollapsingTopAppBar(
            scaffoldParams = ScaffoldParams(
                leftAction =  if (billingSheetVisible) {
                    // Pops one back stack entry, for example from "paymentBillingAddress" back to
                    // the card form.
                    AppBarAction.ActionListItem(
                        cardNumber,
                        cardholderName,
                        BannerColor.BLACK,
                        {
                            appBarState.heightOffset = 0f
                            navController.popBackStack()
                        }
                    )
                }
                else null,
                rightActions =
                    if (saveCardEnabled)
                        listOf(
                            AppBarAction.ActionListItem(
                                cardNumberValue,
                                expiryDate,
                                BannerColor.BLACK,
                                { finish() }
                            )
                        )
                    else listOf()
            ),
            backgroundColor = colorResource(R.color.white),
            topAppBarState = appBarState,
        ) {
            // Receives the orientation-based height worked out above.
            AppBarContent(
                height = appBarHeight,
            ) {
                // The scaffold gets every field as a value plus a change callback, so the state in
                // SetupView stays the single source the result is built from.
                PaymentCardScaffold(
                    onNavigateToBillingAddress = {
                        trackEvent(NavigateBillingEvent())
                        appBarState.heightOffset = 0f
                        navController.navigate("paymentBillingAddress")
                    }, onReturnPaymentCardResult = { saveCard ->
                        val (firstName, lastName) = CardNumberHelper
                            .splitNameParts(billingAddressName)
                        val newPaymentCardDetails = NewPaymentCardDetails(
                            cardNumber = cardNumberState,
                            creditCardType = CardNumberHelper
                                .cardSchemeName(cardNumberState, context),
                            billingAddress = billingAddress,
                            expiryMonth = expiryState,
                            expiryYear = securityCodeState,
                            firstName = firstName,
                            lastName = lastName,
                            email = userDetails?.email,
                            saveCard = saveCard
                        )
                        val billingAddressIntent = Intent().apply {
                            // The key "EXTRA_PAYMENT_CARD_DETAILS" matches the one
                            // confirmPaymentCard uses, so the caller reads both paths the same
                            // way.
                            putExtra(
                                "EXTRA_PAYMENT_CARD_DETAILS",
                                newPaymentCardDetails
                            )
                        }
                        setResult(Activity.RESULT_OK, billingAddressIntent)
                        finish()
                    }, navController = navController,
                    // Coming back from the details check hides the back action and marks the billing address as valid
                    enterTransition = {
                        if (initialState.destination.route == "paymentCheckDetails") {
                            // These writes happen when the enter transition is evaluated for an
                            // entry reached from "paymentCheckDetails"; slideInHorizontally { it }
                            // then starts the screen one full width to the right.
                            billingSheetVisible = false
                            billingAddressValid = true
                            slideInHorizontally { it }
                        } else {
                            // Any other origin returns null, so no custom enter transition is
                            // given here.
                            null
                        }
                    },
                    onFormEnabledChanged = {state ->
                        saveCardEnabled = state
                    }, cardNumber = cardNumberState,
                    onCardNumberChanged = {state ->
                        cardNumberState = state
                    }, expiryDate = expiryState,
                    onExpiryDateChanged = {state ->
                        expiryState = state
                    }, securityCode = securityCodeState,
                    onSecurityCodeChanged = {state ->
                        securityCodeState = state
                    },
                    onSetSheetVisible = {state ->
                        billingSheetVisible = state
                    },
                    userDetails = userDetails,
                    cardNumberValid = cardValid,
                    onCardNumberValidChanged = {state ->
                        cardValid = state
                    },
                    expiryDateValid = expiryValid,
                    billingAddress = billingAddress,
                    billingAddressName = billingAddressName,
                    onBillingAddressNameChanged = {state ->
                        billingAddressName = state
                    },
                    billingAddressValid = billingAddressValid
                )
            }
        }
    }

    /**
     * Opens the billing address step from the check-details screen, as the change-address action
     * of the scaffold does.
     */
    internal fun openBillingAddress(topAppBarState: TopAppBarState, navController: NavController) {
        // Tracking, expanding the bar, then navigating: the same order as the scaffold's
        // onNavigateToBillingAddress.
        trackEvent(NavigateBillingEvent())
        topAppBarState.heightOffset = 0f
        navController.navigate("paymentBillingAddress")
    }

    /**
     * Returns the entered card to the caller under EXTRA_PAYMENT_CARD_DETAILS, as the scaffold's
     * result action does; this path never asks to save the card.
     */
    internal fun confirmPaymentCard(
        context: Context,
        billingAddressName: String,
        cardNumber: String,
        billingAddress: BillingAddress,
        expiryMonth: String,
        expiryYear: String,
        userDetails: UserDetails?
    ) {
        // splitNameParts gives first and last name from the billing name; cardSchemeName derives
        // the card type from the number using the given context.
        val (firstName, lastName) = CardNumberHelper.splitNameParts(billingAddressName)
        val newPaymentCardDetails = NewPaymentCardDetails(
            cardNumber = cardNumber,
            creditCardType = CardNumberHelper.cardSchemeName(cardNumber, context),
            billingAddress = billingAddress,
            expiryMonth = expiryMonth,
            expiryYear = expiryYear,
            firstName = firstName,
            lastName = lastName,
            email = userDetails?.email,
            saveCard = false
        )
        // Same outcome as the scaffold path: RESULT_OK with the details, then finish with the
        // slide-down animation.
        setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_PAYMENT_CARD_DETAILS", newPaymentCardDetails))
        finish()
    }

    /**
     * Draws the screen through the given composer, for content lambdas built outside composition.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun invokeSetupView(composer: Composer, changed: Int) {
        (setupViewContent as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    /**
     * Holds SetupView as a lambda so invokeSetupView has an object to call with an explicit
     * composer.
     */
    private val setupViewContent: @Composable () -> Unit = { SetupView() }

    // Accessors for the screen state that the navigation graph's helper classes read and write.
    companion object {
        /**
         * Reading value inside a composable subscribes that composable to recomposition; from
         * plain code it just returns the current value.
         */
        @JvmStatic
        fun getUserDetails(state: State<UserDetails?>): UserDetails? = state.value

        @JvmStatic
        fun isFormEnabled(state: MutableState<Boolean>): Boolean = state.value

        @JvmStatic
        fun setFormEnabled(state: MutableState<Boolean>, value: Boolean) {
            // Writing value marks readers of this state for recomposition; setSaveButtonEnabled
            // and setBillingAddressValid make the same single write.
            state.value = value
        }

        @JvmStatic
        fun setSaveButtonEnabled(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun setBillingAddressValid(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getBillingAddressState(state: State<BillingAddress>): BillingAddress = state.value

        // The text fields read an empty string while a value is unset.
        @JvmStatic
        fun getBillingAddressName(state: MutableState<String?>): String = state.value.orEmpty()

        @JvmStatic
        fun setCardholderNameState(state: MutableState<String?>, value: String) {
            state.value = value
        }

        @JvmStatic
        fun getCardNumberState(state: MutableState<String?>): String = state.value.orEmpty()

        @JvmStatic
        fun setCardNumberState(state: MutableState<String?>, value: String) {
            state.value = value
        }

        @JvmStatic
        fun getExpiryState(state: MutableState<String?>): String = state.value.orEmpty()

        @JvmStatic
        fun setExpiryState(state: MutableState<String?>, value: String) {
            state.value = value
        }

        @JvmStatic
        fun getSecurityCodeState(state: MutableState<String?>): String = state.value.orEmpty()

        @JvmStatic
        fun setSecurityCodeState(state: MutableState<String?>, value: String) {
            state.value = value
        }
    }
}
