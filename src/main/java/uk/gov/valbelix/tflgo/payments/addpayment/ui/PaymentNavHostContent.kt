/*
 * Renders the add-payment navigation area: a full-size Column holding a NavHost that starts at
 * "paymentCardDetails". The Column is inset by the supplied padding values, plus horizontalPadding
 * on both sides and 20 dp at the bottom. PaymentNavGraph builds the graph from the constructor's
 * state holders, while the scroll state is taken per call instead. The class keeps no state of its
 * own and only forwards what it was given.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/**
 * The state holders belong to the caller and are handed to PaymentNavGraph as the same instances,
 * so screens read and write the caller's values.
 */
class PaymentNavHostContent(
    private val horizontalPadding: Dp,
    private val navController: NavHostController,
    private val formEnabled: MutableState<Boolean>,
    private val billingAddressValid: MutableState<Boolean>,
    private val cardNumber: MutableState<String>,
    private val expiryDate: MutableState<String>,
    private val securityCode: MutableState<String>,
    private val cardholderName: MutableState<String>,
    private val postcode: MutableState<String>,
    private val cardDetailsState: State<AsyncTaskState<CardDetailsResponse>?>,
    private val activity: AddPaymentCardActivity,
    private val topAppBarState: TopAppBarState,
    private val billingAddressName: MutableState<String>,
    private val billingAddressViewModel: State<AsyncTaskState<Any>?>,
    private val billingAddressFlag: MutableState<Boolean>,
    private val context: Context
) {
    /**
     * The two paddings add up. With paddingValues giving 8 dp at the start and horizontalPadding
     * of 16 dp, content sits 24 dp in from the start edge.
     */
    @Composable
    fun setupContent(paddingValues: PaddingValues, scrollState: ScrollState) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(
                    start = horizontalPadding,
                    end = horizontalPadding,
                    bottom = 20.dp
                )
        ) {

            // startDestination must name one of the routes PaymentNavGraph registers, here the
            // card details route.
            NavHost(
                navController = navController,
                startDestination = "paymentCardDetails",
                builder = PaymentNavGraph(
                    formEnabled,
                    billingAddressValid,
                    cardNumber,
                    expiryDate,
                    securityCode,
                    cardholderName,
                    postcode,
                    scrollState,
                    cardDetailsState,
                    activity,
                    topAppBarState,
                    navController,
                    billingAddressName,
                    billingAddressViewModel,
                    billingAddressFlag,
                    context
                )
            )
        }
    }
}
