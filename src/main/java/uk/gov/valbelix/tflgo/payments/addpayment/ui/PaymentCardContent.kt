/*
 * Renders the card details step. Each composition reads the user's names from userDetailsState.
 * While the form-enabled check is false, it writes a full name into the cardholder state, then
 * reads all four card fields back and passes them to CardDetailsForm. Field edits write straight
 * back to their states. The Next action logs an analytics event, resets the top app bar offset and
 * navigates to paymentCheckDetails, the route the card transitions react to.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import app.analytics.event.PaymentCheckDetailsEvent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import addpayment.ui.CardDetailsForm
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails

@OptIn(ExperimentalMaterial3Api::class)
private class PaymentCardContent(
    private val cardholderNameState: MutableState<String?>,
    private val formEnabledState: MutableState<Boolean>,
    private val cardNumberState: MutableState<String?>,
    private val expiryState: MutableState<String?>,
    private val securityCodeState: MutableState<String?>,
    private val scrollState: ScrollState,
    private val userDetailsState: State<UserDetails?>,
    private val activity: AddPaymentCardActivity,
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController,
) {
    @Composable
    fun buildPaymentCardScreen(
        transition: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Missing user details or a null name become an empty string, so the check below only
        // needs isNotEmpty.
        val firstName = AddPaymentCardActivity.getUserDetails(userDetailsState)?.firstName ?: ""
        val lastName = AddPaymentCardActivity.getUserDetails(userDetailsState)?.lastName ?: ""

        // Prefill the cardholder name from the user's details
        if (AddPaymentCardActivity.isFormEnabled(formEnabledState).not()) {
            // If either name is non-empty the result is "first last", so first "Ada" with no last
            // name yields "Ada " with a trailing space. When both are empty the result is ""
            // rather than a lone space.
            val fullName = if (firstName.isNotEmpty() || lastName.isNotEmpty()) "$firstName $lastName" else ""
            // While the check stays false, this passes the full name again on every composition,
            // whatever name the state currently holds.
            AddPaymentCardActivity.setCardholderNameState(cardholderNameState, fullName)
        }
        val paymentName = AddPaymentCardActivity.getBillingAddressName(cardholderNameState)
        val cardNumber = AddPaymentCardActivity.getCardNumberState(cardNumberState)
        val expiry = AddPaymentCardActivity.getExpiryState(expiryState)
        val securityCode = AddPaymentCardActivity.getSecurityCodeState(securityCodeState)

        // Only a cardholder name edit also passes true for formEnabledState, the state the prefill
        // check reads. Number, expiry and security code edits just store the new text. On Next,
        // heightOffset 0f is the fully expanded top app bar position, and it is set before
        // navigating.
        CardDetailsForm.showCardDetails(
            cardholderName = paymentName,
            cardNumber = cardNumber,
            expiryDate = expiry,
            securityCode = securityCode,
            onCardholderNameChange = {
                AddPaymentCardActivity.setCardholderNameState(cardholderNameState, it)
                AddPaymentCardActivity.setSaveButtonEnabled(formEnabledState, true)
            },
            onCardNumberChange = {
                AddPaymentCardActivity.setCardNumberState(cardNumberState, it)
            },
            onExpiryDateChange = {
                AddPaymentCardActivity.setExpiryState(expiryState, it)
            },
            onSecurityCodeChange = {
                AddPaymentCardActivity.setSecurityCodeState(securityCodeState, it)
            },
            onNextClick = {
                activity.trackEvent(
                    PaymentCheckDetailsEvent(),
                )
                topAppBarState.heightOffset = 0f
                navController.navigate("paymentCheckDetails")
            },
            modifier =
                Modifier
                    .verticalScroll(scrollState)
                    .fillMaxSize(),
        )
    }
}
