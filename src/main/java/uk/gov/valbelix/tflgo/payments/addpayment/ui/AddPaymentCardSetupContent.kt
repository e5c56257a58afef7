/*
 * Provides the content of a navigation destination as an object that implements the composable
 * lambda type. On each composition it reads the saved user details and may push them into the
 * activity's billing address view model. It then renders CheckDetailsView from the current card
 * and address states. The state holders are all supplied and owned by the caller, and this class
 * only reads their values. Two nested callable classes send the screen's actions back to the
 * activity: one opens the billing address screen, and the other passes the entered card details to
 * confirmPaymentCard.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import addpayment.ui.CheckDetailsView
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails

/**
 * Implementing the function type directly lets an instance be passed wherever a destination
 * content lambda is expected. p1 and p2 are accepted to match that type but are never read.
 */
internal class AddPaymentCardSetupContent(
    private val activity: AddPaymentCardActivity,
    private val scrollState: ScrollState,
    private val userDetailsState: State<UserDetails?>,
    private val expiryValidState: MutableState<Boolean>,
    private val billingAddressNameState: MutableState<String>,
    private val cardNumberState: MutableState<String>,
    private val expiryState: MutableState<String>,
    private val securityCodeState: MutableState<String>,
    private val billingAddressState: State<AddressFormState>,
    private val cardValidState: MutableState<Boolean>,
    private val topAppBarState: TopAppBarState,
    private val navController: NavController,
    private val context: Context
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        // When the user details are null, every derived address part is empty, so the prefill
        // below writes empty strings to all four fields.
        val userDetails = userDetailsState.value
        val rawHouseNumber = userDetails?.billingAddress?.houseNumber
        val houseNumber = rawHouseNumber.orEmpty()

        val rawHouseName = userDetails?.billingAddress?.houseName
        val houseName = rawHouseName.orEmpty()

        val rawStreetName = userDetails?.billingAddress?.streetName
        val streetName = rawStreetName.orEmpty()

        // A house number takes precedence over a house name. For example, number "12", name "Rose
        // Cottage" and street "High St" give "12 High St", while an empty number gives "Rose
        // Cottage High St".
        val addressLineOne = if (houseNumber.isEmpty()) {
            houseName
        } else {
            houseNumber
        }

        // Prefills the billing address form from the saved user details
        if (expiryValidState.value.not()) {
            // This runs on every composition while expiryValidState is false, so the form is
            // overwritten with the saved details each time. Empty parts are left out, so both
            // parts empty gives "".
            activity.billingAddressViewModel.setAddressLineOne(
                listOf(addressLineOne, streetName).filter { it.isNotEmpty() }.joinToString(" ")
            )
            activity.billingAddressViewModel.setAddressLineTwo(
                userDetails?.billingAddress?.addressLine2.orEmpty()
            )
            activity.billingAddressViewModel.setCity(
                userDetails?.billingAddress?.city.orEmpty()
            )
            activity.billingAddressViewModel.setPostCode(
                userDetails?.billingAddress?.postCode.orEmpty()
            )
        }
        // The address lines shown here come from billingAddressState, not from userDetails, so the
        // summary reflects whatever that state currently holds.
        CheckDetailsView(
            cardNameState = billingAddressNameState.value,
            cardNumberState = cardNumberState.value,
            expiryState = expiryState.value,
            securityCodeState = securityCodeState.value,
            addressLine1 = billingAddressState.value.addressLineOne,
            addressLine2 = billingAddressState.value.addressLineTwo,
            city = billingAddressState.value.townOrCity,
            postCode = billingAddressState.value.postCode,
            isCardValid = cardValidState.value,
            onNavigateToBillingAddress = NavigateToBillingAddressAction(
                activity = activity,
                topAppBarState = topAppBarState,
                navController = navController
            ),
            onPaymentMethodReturned = ReturnPaymentCardResult(
                context = context,
                activity = activity,
                billingAddressNameState = billingAddressNameState,
                cardNumberState = cardNumberState,
                billingAddressState = billingAddressState,
                expiryState = expiryState,
                securityCodeState = securityCodeState,
                userDetailsState = userDetailsState
            ),
            scrollModifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxSize()
        )
    }

    /**
     * Only forwards to the activity, which receives the app bar state and nav controller it needs
     * to move to the billing address screen.
     */
    class NavigateToBillingAddressAction(
        private val activity: AddPaymentCardActivity,
        private val topAppBarState: TopAppBarState,
        private val navController: NavController
    ) : () -> Unit {
        override fun invoke() {
            activity.openBillingAddress(topAppBarState, navController)
        }
    }

    class ReturnPaymentCardResult(
        private val context: Context,
        private val activity: AddPaymentCardActivity,
        private val billingAddressNameState: MutableState<String>,
        private val cardNumberState: MutableState<String>,
        private val billingAddressState: State<AddressFormState>,
        private val expiryState: MutableState<String>,
        private val securityCodeState: MutableState<String>,
        private val userDetailsState: State<UserDetails?>
    ) : () -> Unit {
        /**
         * Reads each state's value when the click happens, so confirmPaymentCard receives the
         * latest entered values. They are passed in the order name, number, address, expiry,
         * security code, user details.
         */
        override fun invoke() {
            activity.confirmPaymentCard(
                context,
                billingAddressNameState.value,
                cardNumberState.value,
                billingAddressState.value,
                expiryState.value,
                securityCodeState.value,
                userDetailsState.value
            )
        }
    }
}
