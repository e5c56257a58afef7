/*
 * Shows a full-screen modal dialog while a checkout web page loads, with a white card that names
 * the checkout in progress and its amount. The composable reads the screen size from the current
 * configuration, keeps its own open flag, and takes the title and amount from whichever
 * CheckoutViewDetails subtype it is given. The card stacks a header with a spinner, a divider and
 * an amount row, and stays until the user presses back or taps outside.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import app.cards.formatPounds
import app.navigation.DimenIds
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.CircularProgressLoadingBar
import bottomsheet.LightText
import bottomsheet.MediumText
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * showDialog only seeds the open flag, and checkoutViewDetails fills the card; dismissal is not
 * reported back to the caller.
 */
@Composable
fun WebViewLoadingView(showDialog: Boolean, checkoutViewDetails: CheckoutViewDetails) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    // remember has no key, so showDialog is read only on first composition and later changes to it
    // neither open nor close the dialog. Once dismissed, nothing is drawn until this composable
    // re-enters composition.
    var openDialog by remember { mutableStateOf(showDialog) }


    if (openDialog) {
        // Back press and outside taps both run onDismissRequest, which clears the flag so the
        // dialog is removed on recomposition. usePlatformDefaultWidth is false so the Box below
        // can take the full screen width.
        Dialog(
            onDismissRequest = { openDialog = false },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnClickOutside = true,
                dismissOnBackPress = true
            )
        ) {
            // Sized from screenHeightDp and screenWidthDp so the backdrop covers the whole screen;
            // clip comes before background so the colour is cut to the 10dp corners.
            Box(
                Modifier
                    .height(screenHeight)
                    .width(screenWidth)
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(id = StringIds.dialogBackground)),
                contentAlignment = Alignment.TopStart

            ) {
                // Because padding precedes background, the outer padding becomes a margin outside
                // the white 18dp-rounded card rather than space inside it; align(Center) centres
                // the card on screen.
                Column(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = DimenIds.outerPadding),
                            end = dimensionResource(id = DimenIds.outerPadding)
                        )
                        .background(color = Color.White, RoundedCornerShape(18.dp))
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Fixed 88dp header in which the text column sits at top start and the spinner
                    // at centre end of the same Box.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(88.dp)
                            .padding(
                                start = dimensionResource(id = DimenIds.innerPadding),
                                end = dimensionResource(id = DimenIds.innerPadding),
                                top = 20.dp
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // As an expression with no else, this when compiles only while its
                            // branches cover every CheckoutViewDetails subtype, so a new subtype
                            // needs a branch here and at the amount below. TopUp maps to
                            // loadedDetailsTitle and BuyTravelCard to failedDetailsTitle.
                            val text = when (checkoutViewDetails) {
                                is CheckoutViewDetails.TopUp -> stringResource(id = ResourceIds.loadedDetailsTitle)
                                is CheckoutViewDetails.BuyTravelCard -> stringResource(id = ResourceIds.failedDetailsTitle)
                            }
                            MediumText(
                                text = text,
                                modifier = Modifier.padding(bottom = 9.dp),
                                fontSize = 18.sp
                            )
                            // The subtitle is the same for both subtypes.
                            LightText(text = stringResource(id = ResourceIds.loadingSubtitle), fontSize = 16.sp)
                        }

                        Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                            CircularProgressLoadingBar()
                        }
                    }
                    // The Divider has no padding of its own, so it spans the full card width
                    // between header and amount row.
                    Divider(
                        color = colorResource(id = StringIds.divider),
                        thickness = 1.dp,
                    )
                    // Same 88dp height and side padding as the header but no top padding, so its
                    // children centre vertically in the full height.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(88.dp)
                            .padding(
                                start = dimensionResource(id = DimenIds.innerPadding),
                                end = dimensionResource(id = DimenIds.innerPadding)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Row(
                            modifier = Modifier.align(Alignment.CenterStart),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The 13dp end padding is the gap between the icon and the label.
                            Image(
                                painter = painterResource(id = DrawableIds.amountIcon),
                                contentDescription = stringResource(id = ResourceIds.amountIconDescription),
                                modifier = Modifier
                                    .padding(end = 13.dp),
                            )
                            MediumText(
                                text = stringResource(id = ResourceIds.amountLabel),
                                modifier = Modifier.align(Alignment.CenterVertically),
                                fontSize = 16.sp
                            )
                        }
                        Box(
                            modifier = Modifier.align(Alignment.CenterEnd)
                        ) {
                            // Each branch reads amount from its own subtype, so both subtypes must
                            // keep an amount that formatPounds accepts.
                            val amount = when (checkoutViewDetails) {
                                is CheckoutViewDetails.TopUp -> checkoutViewDetails.amount
                                is CheckoutViewDetails.BuyTravelCard -> checkoutViewDetails.amount
                            }
                            // At 26sp this is the largest text on the card.
                            MediumText(
                                text = formatPounds(amount),
                                fontSize = 26.sp
                            )
                        }
                    }
                }
            }
        }
    }
}
