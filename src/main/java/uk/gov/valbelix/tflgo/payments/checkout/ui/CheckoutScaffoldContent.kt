/*
 * Lays out the checkout body as a padded column holding a NavHost with four routes: the checkout
 * form, the payment card list, a loading step and a completion step. setupFlag and cardFlag are
 * the same MutableState instances handed to every route's transition builders and to each child
 * content, so a change made by one is seen through the shared state by the rest. paymentListFlag
 * goes only to the card list content. The form's callbacks update the view model and then
 * navigate.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import analytics.PaymentCardsOpenedEvent
import app.navigation.Navigator
import uk.gov.valbelix.tflgo.payments.checkout.model.CheckoutBundle

/**
 * renderContent calls composables, so it must run inside a composition; the constructor values are
 * shared by all four routes.
 */
@OptIn(ExperimentalMaterial3Api::class)
class CheckoutScaffoldContent(
    private val navController: NavHostController,
    private val setupFlag: MutableState<Boolean>,
    private val cardFlag: MutableState<Boolean>,
    private val details: CheckoutViewDetails,
    private val topAppBarState: TopAppBarState,
    private val activity: CheckoutActivity,
    private val paymentListFlag: MutableState<Boolean>,
) {

    /**
     * paddingValues keeps the column clear of the scaffold's bars. scrollState is applied only to
     * the checkout form, not to the other routes.
     */
    @Composable
    fun renderContent(
        paddingValues: PaddingValues,
        scrollState: ScrollState,
    ) {

        // padding comes before fillMaxSize, so the column fills only the space left inside the
        // scaffold padding.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Routes are plain strings. The PaymentList transition objects compare against
            // "paymentCardList" literally, so renaming that route means renaming it there too, and
            // startDestination must match one of the routes below.
            NavHost(
                navController = navController,
                startDestination = "checkoutScreen"
            ) {
                // Each transition lambda builds a new helper from the two shared flags on every
                // call, so no helper instance is reused between transitions.
                composable(
                    route = "checkoutScreen",
                    enterTransition = { LoadingEnterTransition(setupFlag, cardFlag).invoke(this) },
                    exitTransition = { LoadingExitTransition(setupFlag, cardFlag).createExitTransition(this) },
                    popEnterTransition = { LoadingEnterTransition(setupFlag, cardFlag).createEnterTransition(this) },
                    popExitTransition = { LoadingPopExitTransition(setupFlag, cardFlag).createExitTransition(this) }
                ) {

                    // Runs each time this destination enters, returning by pop included, not on
                    // recomposition; set on each, it and the screen sliding in over it undid each
                    // other's flags on every frame.
                    LaunchedEffect(Unit) {
                        // Both flags are set to true on entry through the activity's static
                        // helpers rather than by direct assignment.
                        CheckoutActivity.setFlagState(setupFlag, true)
                        CheckoutActivity.setFlagValue(cardFlag, true)
                    }

                    // On pay, heightOffset 0f expands the top app bar fully. The UI state is set
                    // to Loading before navigate, so checkoutLoading is composed with it. Only
                    // then is the payment submitted, chosen by the bundle type, with the form's
                    // cvc passed on as cvv. Changing card logs the event and calls
                    // loadPaymentCards before navigating. Adding a card passes the activity's
                    // result launcher, so the result returns to the activity.
                    CheckoutView(
                        checkoutViewDetails = details,
                        onPayButtonClicked = { cvc ->
                            topAppBarState.heightOffset = 0f
                            CheckoutActivity.getViewModelOf(activity).setUiState(CheckoutLoadingState.Loading)
                            navController.navigate("checkoutLoading")
                            when (val bundle = CheckoutActivity.getCheckoutBundle(activity)) {
                                is CheckoutBundle.BuyTravelCard -> {
                                    // A travel card purchase sends the card number, the bundle's
                                    // productCode as period and its startDate.
                                    CheckoutActivity.getViewModelOf(activity).submitMiteViaPayment(
                                        miteViaNum = bundle.miteVia.number,
                                        period = bundle.productCode,
                                        startDate = bundle.startDate,
                                        cvv = cvc
                                    )
                                }

                                is CheckoutBundle.TopUp -> {
                                    // A top-up sends the card number and the bundle's amount
                                    // instead of a period and date.
                                    CheckoutActivity.getViewModelOf(activity).topUpMiteVia(
                                        miteViaNum = bundle.miteVia.number,
                                        amount = bundle.amount,
                                        cvv = cvc
                                    )
                                }
                            }
                        },
                        onChangePaymentClicked = {
                            activity.trackEvent(event = PaymentCardsOpenedEvent())
                            topAppBarState.heightOffset = 0f
                            CheckoutActivity.getViewModelOf(activity).loadPaymentCards()
                            navController.navigate("paymentCardList")
                        },
                        onAddPaymentCardClicked = {
                            Navigator.openAddPaymentCard(
                                activity = activity,
                                launcher = CheckoutActivity.getResultLauncher(activity)
                            )
                        },
                        modifier = Modifier
                            .verticalScroll(scrollState)
                            .fillMaxSize()
                    )
                }
                // The card list uses stateless object transitions that slide only when the route
                // on the other side is paymentCardList and return null otherwise.
                composable(
                    route = "paymentCardList",
                    enterTransition = { PaymentListEnterTransition.buildEnterTransition(this) },
                    exitTransition = { PaymentListExitTransition.buildExitTransition(this) },
                    popEnterTransition = { PaymentListInitialEnterTransition.buildInitialEnter(this) },
                    popExitTransition = { PaymentListTargetExitTransition.buildTargetExit(this) }
                ) {
                    // invoke receives the AnimatedContentScope as this and the back stack entry as
                    // it. This is the only route that is given paymentListFlag.
                    CheckoutLoadingContent(
                        activity = activity,
                        stateFlag = setupFlag,
                        valueFlag = cardFlag,
                        loadingFlag = paymentListFlag,
                        navController = navController
                    ).invoke(this, it)
                }
                composable(
                    route = "checkoutLoading",
                    enterTransition = { CompletionEnterTransitionAlt(setupFlag, cardFlag).invoke(this) },
                    exitTransition = { CompletionExitTransition(setupFlag, cardFlag).invoke(this) },
                    popEnterTransition = { CompletionEnterTransition(setupFlag, cardFlag).invoke(this) },
                    popExitTransition = { CompletionExitTransitionAlt(setupFlag, cardFlag).invoke(this) }
                ) {
                    // This content receives navController and topAppBarState as well as the shared
                    // flags.
                    CheckoutSetupContent(
                        activity = activity,
                        topAppBarState = topAppBarState,
                        navController = navController,
                        details = details, flagState = setupFlag, flagValue = cardFlag
                    ).renderContent(this, it)
                }
                composable(
                    route = "checkoutCompletion",
                    enterTransition = { CompletionEnterTransition(setupFlag, cardFlag).createEnterTransition(this) },
                    exitTransition = { CompletionExitTransition(setupFlag, cardFlag).createExitTransition(this) },
                    popEnterTransition = { CompletionPopEnterTransition(setupFlag, cardFlag).createEnterTransition(this) },
                    popExitTransition = { CompletionPopExitTransition(setupFlag, cardFlag).createExitTransition(this) }
                ) {
                    // Unlike the other routes' contents, this one gets no navController, only
                    // details, activity and the two flags.
                    CheckoutMessageContent(details, activity, setupFlag, cardFlag).renderMessage(this, it)
                }
            }
        }
    }

}
