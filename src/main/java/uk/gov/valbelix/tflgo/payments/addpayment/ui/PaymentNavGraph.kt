/*
 * Registers three routes on a NavGraphBuilder: "paymentCardDetails", "paymentCheckDetails" and
 * "paymentBillingAddress". Each route gets four transition objects and one screen. All twelve
 * transition objects receive the same formEnabled and billingAddressValid holders, so whichever
 * transition runs can change both flags. Card number, security code, cardholder name and postcode
 * reach both the card and check screens. billingAddressName reaches the check and billing address
 * screens.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * Holds references only; every value is supplied and owned by the caller and passed on as is.
 */
internal class PaymentNavGraph(
    private val formEnabled: MutableState<Boolean>,
    private val billingAddressValid: MutableState<Boolean>,
    private val cardNumber: MutableState<String>,
    private val expiryDate: MutableState<String>,
    private val securityCode: MutableState<String>,
    private val cardholderName: MutableState<String>,
    private val postcode: MutableState<String>,
    private val scrollState: ScrollState,
    private val cardDetailsState: State<AsyncTaskState<CardDetailsResponse>?>,
    private val activity: AddPaymentCardActivity,
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController,
    private val billingAddressName: MutableState<String>,
    private val billingAddressViewModel: State<AsyncTaskState<Any>?>,
    private val billingAddressFlag: MutableState<Boolean>,
    private val context: Context
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Each route string must match the literal compared inside the transition classes. For
        // example, BillingAddressExit animates only when the target route equals
        // "paymentBillingAddress".
        navGraphBuilder.composable(
            "paymentCardDetails",
            enterTransition = EnterTransitionLambda(formEnabled, billingAddressValid),
            exitTransition = PaymentCardExitTransition(formEnabled, billingAddressValid),
            popEnterTransition = PaymentCardPopEnterTransition(formEnabled, billingAddressValid),
            popExitTransition = PaymentCardPopExitTransition(formEnabled, billingAddressValid)
        ) {
            PaymentCardScreen(
                cardNumber,
                expiryDate,
                securityCode,
                cardholderName,
                postcode,
                scrollState,
                cardDetailsState,
                activity,
                topAppBarState,
                navController
            )
        }
        // Apart from enterTransition, this route's transitions react only to the billing address
        // route. Exit slides out right and pop-exit slides out left when that route is the target,
        // and pop-enter slides in from the right when it is the origin.
        navGraphBuilder.composable(
            "paymentCheckDetails",
            enterTransition = PaymentCheckEnterTransition(formEnabled, billingAddressValid),
            exitTransition = BillingAddressExit(formEnabled, billingAddressValid),
            popEnterTransition = BillingAddressEnter(formEnabled, billingAddressValid),
            popExitTransition = BillingAddressPopExit(formEnabled, billingAddressValid)
        ) {
            // Of the three screens, only PaymentCardScreen receives expiryDate; this one instead
            // gets billingAddressFlag and context.
            AddPaymentCardSetupContent(
                activity,
                scrollState,
                cardDetailsState,
                billingAddressName,
                cardNumber,
                securityCode,
                cardholderName,
                postcode,
                billingAddressViewModel,
                billingAddressFlag,
                topAppBarState,
                navController,
                context
            )
        }
        navGraphBuilder.composable(
            "paymentBillingAddress",
            enterTransition = PaymentDetailsEnterTransition(formEnabled, billingAddressValid),
            exitTransition = PaymentDetailsExitTransition(formEnabled, billingAddressValid),
            popEnterTransition = PaymentDetailsPopEnterTransition(formEnabled, billingAddressValid),
            popExitTransition = PaymentDetailsPopExitTransition(formEnabled, billingAddressValid)
        ) {
            // billingAddressValid reaches this screen directly, and the check route's transitions
            // also set it to true when moving to or from here.
            BillingAddressScreen(
                scrollState,
                billingAddressValid,
                activity,
                billingAddressViewModel,
                navController,
                billingAddressName
            )
        }
    }
}
