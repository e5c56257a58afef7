/*
 * Runs the checkout screen for a top-up or travel-card purchase. onCreate reads a serialized
 * CheckoutBundle from the launching intent, copies its cards into the view model, builds a
 * PaymentWebView whose completion callback authorises the payment, and only then sets the Compose
 * content. SetupView observes two view-model LiveData streams, card loading and payment events,
 * and turns them into a loading flag, error dialogs, navigation to "checkoutScreen" and UI-state
 * updates. A result launcher passes new card details returned by another activity to the view
 * model. Companion accessors let the navigation content reach the view model, launcher, bundle,
 * web view and dialog helper, which all need onCreate to have run first.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.navigation.compose.ComposeNavigator
import app.alerts.AlertDialogs
import app.analytics.event.AlertEvent
import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import app.network.ApiConfigProvider
import javax.inject.Inject
import app.checkout.ui.PaymentWebView
import theme.AppTheme
import uk.gov.valbelix.tflgo.payments.checkout.model.CheckoutBundle
import uk.gov.valbelix.tflgo.payments.checkout.model.NewPaymentCardDetails
import uk.gov.valbelix.tflgo.payments.checkout.viewmodel.CheckoutViewModel
import bottomsheet.AppBarAction
import bottomsheet.BannerColor
import bottomsheet.ScaffoldParams
import common.R as CommonR
import coreui.R as CoreUiR

class CheckoutActivity : CheckoutActivityBase() {

    companion object {
        // Accessors the navigation content classes of this screen use to reach the activity's
        // state and its private members.
        fun setFlagState(flag: MutableState<Boolean>, value: Boolean) {
            flag.value = value
        }

        fun setFlagValue(flag: MutableState<Boolean>, value: Boolean) {
            flag.value = value
        }

        /**
         * A read made during composition subscribes the caller to later changes of the flag.
         */
        fun isFlagSet(flag: MutableState<Boolean>): Boolean = flag.value

        /**
         * Returns the single activity-scoped view model, so content classes act on the same card
         * list and events that SetupView observes.
         */
        fun getViewModelOf(activity: CheckoutActivity): CheckoutViewModel = activity.viewModel

        fun getResultLauncher(activity: CheckoutActivity): ActivityResultLauncher<Intent> = activity.resultLauncher

        /**
         * The bundle is lateinit, so calling this before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        fun getCheckoutBundle(activity: CheckoutActivity): CheckoutBundle = activity.checkoutInitialDetails

        /**
         * The non-null assertion throws if this is called before onCreate has built the web view.
         */
        fun getCheckoutView(activity: CheckoutActivity): PaymentWebView = activity.checkoutView!!

        fun showDialogAndNavigateFrom(
            activity: CheckoutActivity,
            title: String,
            message: String,
            navController: NavController
        ) = activity.showDialogAndNavigate(title, message, navController)
    }

    /**
     * Internal wrapper so code outside the class can compose the private SetupView.
     */
    @Composable
    internal fun callSetupView() = SetupView()

    @Inject
    lateinit var apiConfigProvider: ApiConfigProvider
    /**
     * Assigned once in onCreate; its subtype decides which CheckoutViewDetails variant SetupView
     * builds.
     */
    private lateinit var checkoutInitialDetails: CheckoutBundle

    /**
     * The viewModels delegate creates the instance lazily on first access and keeps it across
     * configuration changes.
     */
    private val viewModel by viewModels<CheckoutViewModel>()
    /**
     * Built once in onCreate and kept here, so recompositions reuse the same web view instead of
     * creating a new one.
     */
    private var checkoutView: PaymentWebView? = null

    /**
     * Registration has to happen before the activity reaches STARTED, and initialising it as a
     * property meets that.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleActivityResult(result) }

    /**
     * Only RESULT_OK is acted on; a cancelled or failed result leaves the view model untouched.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val paymentCardDetails: NewPaymentCardDetails? = intent?.let {
                // API 33 and above use the typed overload; older versions use the deprecated
                // untyped call with a safe cast, which gives null for a value of another type.
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializableExtra("EXTRA_PAYMENT_CARD_DETAILS", NewPaymentCardDetails::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializableExtra("EXTRA_PAYMENT_CARD_DETAILS") as? NewPaymentCardDetails
                }
            }
            viewModel.onNewCardSubmitted(paymentCardDetails!!)
        }
    }

    /**
     * Navigation is issued as soon as the dialog call returns, not when the user dismisses it.
     */
    private fun showDialogAndNavigate(title: String, message: String, navController: NavController) {
        AlertDialogs.showErrorDialog(this, title, message)
        navController.navigate("checkoutScreen")
    }

    /**
     * remember keyed on the controller keeps one ComposeNavigator per controller, so each
     * recomposition passes the same navigator instance to addNavigator.
     */
    @Composable
    private fun rememberAnimatedNavController(): NavHostController {
        val navController = rememberNavController()
        val navigationListener = remember(navController) { ComposeNavigator() }
        navController.navigatorProvider.addNavigator(navigationListener)
        return navController
    }

    /**
     * The analytics name is the error's simple class name, so DeclinedPayment is reported as
     * "DeclinedPayment". toString is the fallback when simpleName is null, as it is for anonymous
     * classes.
     */
    private fun reportErrorEvent(errorEvent: CheckoutViewModel.CheckoutState.PaymentError) {
        val errorName = errorEvent::class.simpleName ?: errorEvent.toString()
        trackEvent(
            AlertEvent(
                "checkoutScreen",
                errorName
            )
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SetupView() {
        val navController = rememberAnimatedNavController()
        // These saveable flags outlive configuration changes. They are passed into
        // CheckoutScaffoldContent, which can switch them through the companion accessors to hide
        // the back or close action.
        val showMenuButton = rememberSaveable { mutableStateOf(true) }
        val menuButtonLabel = rememberSaveable { mutableStateOf(getString(CoreUiR.string.top_bar_back_label)) }
        val menuButtonDescription = rememberSaveable { mutableStateOf(getString(CoreUiR.string.top_bar_back_description)) }
        val showCloseButton = rememberSaveable { mutableStateOf(true) }
        val closeButtonLabel = rememberSaveable { mutableStateOf(getString(CommonR.string.close_button_label)) }
        val closeButtonDescription = rememberSaveable { mutableStateOf(getString(CoreUiR.string.close_button_description)) }
        // Starts on the first card that is not expired, or null when the list is empty or every
        // card has expired.
        val selectedCard = rememberSaveable {
            mutableStateOf(viewModel.paymentCards.firstOrNull { !it.isExpired() })
        }
        val showLoading = rememberSaveable { mutableStateOf(false) }
        // observeAsState recomposes SetupView on each new emission; a null value or an unlisted
        // state falls into the empty else branch.
        val cardsState = viewModel.cardsState.observeAsState().value?.getContentIfNotHandled()
        when (cardsState) {
            is CheckoutViewModel.CardsState.Success -> {
                // The list is refilled in place rather than replaced, so the list object the view
                // model already holds shows the fetched cards.
                viewModel.paymentCards.clear()
                viewModel.paymentCards.addAll(cardsState.paymentCardList)
                showLoading.value = false
            }
            CheckoutViewModel.CardsState.Error -> {
                val error = getString(CoreUiR.string.cards_error_title)
                val errorMessage = getString(CoreUiR.string.cards_error_message)
                showLoading.value = false
                // The dialog is shown from the composition body, so it appears on each composition
                // that reaches this branch.
                AlertDialogs.showErrorDialog(this, error, errorMessage)
            }
            CheckoutViewModel.CardsState.Loading -> showLoading.value = true
            else -> {
            }
        }
        // A when expression without else must be exhaustive, so these two subtypes cover every
        // CheckoutBundle. TopUp carries no name, start date or product type.
        val checkoutData = when (val checkoutDetail = checkoutInitialDetails) {
            is CheckoutBundle.BuyTravelCard -> CheckoutViewDetails.BuyTravelCard(
                amount = checkoutDetail.amount,
                miteVia = checkoutDetail.miteVia,
                paymentCard = selectedCard.value,
                name = checkoutDetail.name,
                startDate = checkoutDetail.startDate,
                productType = checkoutDetail.productType
            )
            is CheckoutBundle.TopUp -> CheckoutViewDetails.TopUp(
                amount = checkoutDetail.amount,
                miteVia = checkoutDetail.miteVia,
                paymentCard = selectedCard.value
            )
        }
        // The top bar state is shared with the scaffold content and reset below when a generic
        // error occurs.
        val scaffoldState = rememberTopAppBarState()
        val paymentResult = viewModel.paymentEvents.observeAsState().value?.getContentIfNotHandled()
        when (paymentResult) {
            is CheckoutViewModel.CheckoutState.PaymentError -> {
                // Each payment error is reported to analytics first, including kinds that fall
                // through to the empty else branch.
                reportErrorEvent(paymentResult)
                when (paymentResult) {
                    CheckoutViewModel.CheckoutState.PaymentError.TopUpExceedsMaximumPayment -> {
                        showDialogAndNavigate(
                            stringResource(id = CoreUiR.string.top_up_exceeds_maximum_title),
                            stringResource(id = CoreUiR.string.top_up_exceeds_maximum_message),
                            navController
                        )
                    }
                    CheckoutViewModel.CheckoutState.PaymentError.DeclinedPayment -> {
                        showDialogAndNavigate(
                            stringResource(id = CoreUiR.string.declined_payment_title),
                            stringResource(id = CoreUiR.string.declined_payment_message),
                            navController
                        )
                    }
                    // Both errors show the same pending-orders title and message.
                    CheckoutViewModel.CheckoutState.PaymentError.PendingOrdersError,
                    CheckoutViewModel.CheckoutState.PaymentError.FullPickupError -> {
                        showDialogAndNavigate(
                            stringResource(id = CoreUiR.string.pending_orders_error_title),
                            stringResource(id = CoreUiR.string.pending_orders_error_message),
                            navController
                        )
                    }
                    CheckoutViewModel.CheckoutState.PaymentError.PptSlotsFullError -> {
                        showDialogAndNavigate(
                            stringResource(id = CoreUiR.string.ppt_slots_full_error_title),
                            stringResource(id = CoreUiR.string.ppt_slots_full_error_message),
                            navController
                        )
                    }
                    CheckoutViewModel.CheckoutState.PaymentError.GenericPaymentError -> {
                        // The simple dialog's click handler does nothing, so the only follow-up is
                        // the bar reset and navigation below.
                        AlertDialogs.showSimpleDialog(this) { _: DialogInterface, _ ->
                        }
                        // A height offset of zero expands the collapsing bar fully before the
                        // checkout screen is shown again.
                        scaffoldState.heightOffset = 0f
                        navController.navigate("checkoutScreen")
                    }
                    // The save-card prompt is modelled as a payment error and uses the same
                    // dialog-then-navigate path.
                    CheckoutViewModel.CheckoutState.PaymentError.SaveCardPrompt -> {
                        showDialogAndNavigate(
                            stringResource(id = CoreUiR.string.save_card_prompt_title),
                            stringResource(id = CoreUiR.string.save_card_prompt_message),
                            navController
                        )
                    }
                    else -> {
                    }
                }
            }
            is CheckoutViewModel.CheckoutState.PaymentPending -> {
                viewModel.setUiState(CheckoutLoadingState.Loading)
            }
            is CheckoutViewModel.CheckoutState.Success -> {
                // The provider parameters, card number and CVV from the success event are handed
                // to the view model's UI state as a Data value.
                viewModel.setUiState(
                    CheckoutLoadingState.Data(
                        paymentProviderParameters = paymentResult.paymentProviderParameters,
                        cardNumber = paymentResult.cardNumber,
                        cvv = paymentResult.cvv
                    )
                )
            }
            is CheckoutViewModel.CheckoutState.OnPaymentCardReceived -> {
                // A null card keeps the current selection. The user is sent back to the checkout
                // screen only if the card list is the current destination.
                paymentResult.paymentCard?.let { selectedCard.value = it }
                val currentRoute = navController.currentDestination
                if (currentRoute?.route == "paymentCardList") {
                    navController.navigate("checkoutScreen")
                }
            }
            null -> {
            }
        }
        val scaffoldParams = ScaffoldParams(
            menuButton = if (!navController.equals("paymentCardList") && showMenuButton.value) {
                AppBarAction.AppBarButton(
                    ButtonIcon.BACK_BUTTON_WHITE,
                    menuButtonLabel.value,
                    menuButtonDescription.value
                ) {
                    // finish is called without setResult, so the caller receives the default
                    // RESULT_CANCELED.
                    finish()
                }
            } else {
                null
            },
            actionButtons = if (!navController.equals("paymentCardList") && showCloseButton.value) {
                listOf(
                    AppBarAction.ActionListItem(
                        label = closeButtonLabel.value,
                        description = closeButtonDescription.value,
                        bannerColor = BannerColor.BLACK
                    ) {
                        // The close action reports RESULT_OK before finishing, unlike the back
                        // button.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                )
            } else {
                emptyList()
            }
        )
        // A new CheckoutScaffoldContent is built on each recomposition, with the current flags,
        // details, bar state and this activity.
        CollapsingTopAppBar(
            scaffoldParams = scaffoldParams,
            containerColor = colorResource(CoreUiR.color.checkout_top_bar_background),
            state = scaffoldState
        ) { paddingValues, scrollState ->
            CheckoutScaffoldContent(
                navController = navController,
                setupFlag = showMenuButton,
                cardFlag = showCloseButton,
                details = checkoutData,
                topAppBarState = scaffoldState,
                activity = this@CheckoutActivity,
                paymentListFlag = showLoading
            ).renderContent(paddingValues, scrollState)
        }
    }

    /**
     * Every route to finish, including both app-bar actions, plays the custom exit animation,
     * which is set after super.finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(CoreUiR.anim.finish_enter, CoreUiR.anim.finish_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launcher must supply EXTRA_CHECKOUT_INITIATE_DETAILS; if the lookup yields null, the
        // final cast throws.
        checkoutInitialDetails = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_CHECKOUT_INITIATE_DETAILS", CheckoutBundle::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("EXTRA_CHECKOUT_INITIATE_DETAILS") as? CheckoutBundle
        } as CheckoutBundle
        // The cards are copied into a mutable list owned by the view model before
        // selectDefaultCard runs and before SetupView reads the list for its initial selection.
        viewModel.paymentCards = checkoutInitialDetails.paymentCards.toMutableList()
        val webView = PaymentWebView(
            context = this,
            onPaymentCompleted = { pRef -> viewModel.authorisePayment(pRef) }
        )
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // This is assigned before setContent, so getCheckoutView's assertion holds once
        // composition starts.
        checkoutView = webView
        viewModel.selectDefaultCard(viewModel.paymentCards)
        // Content is set last, after the bundle, card list and web view exist, because SetupView
        // reads all of them.
        setContent {
            AppTheme {
                SetupView()
            }
        }
    }
}
