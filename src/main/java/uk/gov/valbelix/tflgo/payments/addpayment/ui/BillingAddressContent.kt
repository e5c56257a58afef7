/*
 * Renders the billing address step. Each composition passes false for the address-valid state,
 * reads the four address fields from billingAddressState and hands them to BillingAddressView
 * together with change handlers bound to the activity. An activity-result launcher is registered
 * here and given to the postcode submit handler, with its results routed to
 * AddressPickerResultHandler. The find-address handler also receives the nav controller and the
 * name state. The constructor holds shared states and navigation objects that the caller owns.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import addpayment.ui.BillingAddressView

private class BillingAddressContent(
    private val scrollState: ScrollState,
    private val billingAddressValidState: MutableState<Boolean>,
    private val activity: AddPaymentCardActivity,
    private val billingAddressState: State<BillingAddressUiState>,
    private val navController: NavHostController,
    private val billingAddressNameState: MutableState<String>,
) {
    @Composable
    fun buildBillingAddressScreen(
        transition: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // This runs on every composition of the screen, not just the first, so false is passed
        // again each time the form redraws.
        AddPaymentCardActivity.setBillingAddressValid(billingAddressValidState, false)

        // rememberLauncherForActivityResult keeps one launcher across recompositions, so the
        // handler built below can start an activity and have the result delivered to
        // AddressPickerResultHandler.
        val billingAddressPickerResultLauncher =
            rememberLauncherForActivityResult(StartActivityForResult(), AddressPickerResultHandler(activity))
        // billingAddressState is read once per field. The handler objects are rebuilt on every
        // composition, and the scroll position lives in the caller's scrollState.
        BillingAddressView.billingAddressView(
            addressLineOne = AddPaymentCardActivity.getBillingAddressState(billingAddressState).addressLineOne,
            addressLineTwo = AddPaymentCardActivity.getBillingAddressState(billingAddressState).addressLineTwo,
            townOrCity = AddPaymentCardActivity.getBillingAddressState(billingAddressState).townOrCity,
            postCode = AddPaymentCardActivity.getBillingAddressState(billingAddressState).postCode,
            onAddressLineOneChange = OnAddressLineOneChanged(activity),
            onAddressLineTwoChange = OnAddressLineTwoChanged(activity),
            onCityChange = OnCityChanged(activity),
            onPostCodeChange = OnPostCodeChanged(activity),
            onPostCodeSubmit = OnPostCodeSubmitted(activity, billingAddressPickerResultLauncher),
            onFindAddressClick = OnFindAddressClicked(
                activity,
                navController,
                billingAddressNameState,
            ),
            modifier =
                Modifier
                    .verticalScroll(scrollState)
                    .fillMaxSize(),
        )
    }
}
