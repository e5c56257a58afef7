/*
 * Renders the checkout screen for one of two kinds of purchase, a travel card or a top-up, both
 * carried by CheckoutViewDetails. The screen shows, from top to bottom, a summary card with a
 * header, a subheader and the total, then either the chosen payment card with a postcode field or
 * a prompt to add a card, and finally the pay button. The postcode text and its validity are local
 * saveable state: they are checked on every edit and again when pay is tapped. The pay callback
 * receives the postcode only when it passes that check and a card is present. The two helpers at
 * the end split a travel card name at "Zones" or "All" to form the header and subheader.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.FontFamilyHelper
import bottomsheet.OutlineTextFieldsHelper
import bottomsheet.TflButtons
import bottomsheet.UnderTextFieldErrorView
import app.cards.CardNumberHelper
import app.cards.CardUtils
import app.cards.formatPounds as formatAsPounds
import app.checkout.ui.AddPaymentCardView
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import uk.gov.valbelix.tflgo.services.utils.DateFormatter
import resources.R
import validation.isNumeric

/**
 * Draws the checkout screen from checkoutViewDetails and reports user actions only through the
 * three callbacks. It gets no new details from those callbacks and shows the state of whatever
 * details the caller passes on the next recomposition.
 */
@Composable
fun CheckoutView(
    checkoutViewDetails: CheckoutViewDetails,
    onPayButtonClicked: (String) -> Unit,
    onChangePaymentClicked: () -> Unit,
    onAddPaymentCardClicked: () -> Unit,
    modifier: Modifier,
) {
    // Kept across recomposition and configuration changes by rememberSaveable. The change payment
    // button clears it back to empty.
    var postcode by rememberSaveable { mutableStateOf("") }
    // Starts true so that no error shows before the user has typed. It turns false only after an
    // edit or a pay tap with a bad entry.
    var postcodeValid by rememberSaveable { mutableStateOf(true) }
    // The initial value is read only on first composition; any later value comes from the
    // assignment on the next line.
    var cardPresent by rememberSaveable { mutableStateOf(checkoutViewDetails.paymentCard != null) }
    // Reassigned on every recomposition so the flag follows the current paymentCard. Without this,
    // a card added after first composition would not appear, because rememberSaveable ignores new
    // initial values.
    cardPresent = checkoutViewDetails.paymentCard != null
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Checkout summary
        val checkoutText = stringResource(R.string.checkoutTitle)
        // Marked as a heading so screen readers can jump to it.
        FontFamilyHelper.MediumText(
            text = checkoutText,
            modifier = Modifier
                .padding(start = 30.dp, top = 7.dp, end = 30.dp)
                .semantics(mergeDescendants = false) { heading() },
            fontSize = 26.sp,
        )
        // The notice appears only for a travel card purchase that is not a bus or tram product.
        if (checkoutViewDetails.isBuyTravelCard && !checkoutViewDetails.isBusTram) {
            val note = stringResource(R.string.travelCardNotice)
            FontFamilyHelper.LightText(
                text = note,
                modifier = Modifier.padding(start = 30.dp, top = 32.dp, end = 30.dp),
                color = colorResource(R.color.checkoutNoteColor),
                fontSize = 16.sp,
            )
        }
        Column(
            modifier = Modifier
                .padding(start = 12.dp, top = 17.dp, end = 12.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(18.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //Buy travel card/ Top up card information
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 88.dp)
                    .padding(start = dimensionResource(R.dimen.horizontalPadding),
                        top = 20.dp,
                        end = dimensionResource(R.dimen.horizontalPadding),
                        bottom = 20.dp),
                mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                crossAxisAlignment = FlowCrossAxisAlignment.Center
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // The when is used as a value with no else branch, so these two cases cover
                    // every CheckoutViewDetails. The same holds for the other whens below.
                    val headerText = when (checkoutViewDetails) {
                        is CheckoutViewDetails.BuyTravelCard -> stripZonesOrAllPrefix(checkoutViewDetails.name)
                        is CheckoutViewDetails.TopUp -> stringResource(R.string.topUpLabel)
                    }
                    FontFamilyHelper.MediumText(
                        text = headerText,
                        modifier = Modifier
                            .padding(bottom = 9.dp)
                            .semantics(mergeDescendants = false) { heading() },
                        fontSize = 18.sp
                    )
                    val subheader = when (checkoutViewDetails) {
                        is CheckoutViewDetails.BuyTravelCard -> moveZonesPrefix(checkoutViewDetails.name)
                        is CheckoutViewDetails.TopUp -> {
                            // The top-up amount is converted with toInt() before miteVia works out
                            // the balance after top-up. That balance fills the format argument of
                            // topUpBalanceText.
                            val newBalance = checkoutViewDetails.miteVia.newBalance(checkoutViewDetails.amount.toInt())
                            stringResource(R.string.topUpBalanceText, newBalance)
                        }
                    }
                    FontFamilyHelper.LightText(
                        text = subheader,
                        fontSize = 16.sp
                    )
                }
                Box(modifier = Modifier
                        .padding(top = 10.dp),
                    contentAlignment = Alignment.TopStart) {
                        Image(
                            painter = painterResource(R.drawable.checkoutIcon),
                            contentDescription = stringResource(R.string.imageDescription)
                        )
                    }
            }
            // The cast to BuyTravelCard inside this block relies on isBuyTravelCard being true
            // only for that subtype. With any other subtype the cast would throw.
            if (checkoutViewDetails.isBuyTravelCard) {
                FlowRow(
                    modifier = Modifier.padding(start = 18.dp, top = 14.dp, end = 18.dp, bottom = 14.dp),
                    mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                    crossAxisAlignment = FlowCrossAxisAlignment.Center
                ) {
                    // An informational icon with an empty description, placed next to the
                    // formatted start date.
                    Image(
                        painter = painterResource(R.drawable.travelCardInfoIcon),
                        contentDescription = "",
                        modifier = Modifier.padding(end = 13.dp)
                    )
                    FontFamilyHelper.LightText(
                        text = stringResource(
                            R.string.travelCardDateText,
                            DateFormatter.format((checkoutViewDetails as CheckoutViewDetails.BuyTravelCard).startDate)
                        ),
                        color = colorResource(R.color.checkoutNoteColor),
                        fontSize = 16.sp
                    )
                }
            }
            // Separates the product summary above from the total row below.
            Divider(color = colorResource(R.color.dividerColor), thickness = 1.dp)
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 88.dp)
                    .padding(start = dimensionResource(R.dimen.horizontalPadding),
                        top = 26.dp,
                        end = dimensionResource(R.dimen.horizontalPadding)),
                mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                crossAxisAlignment = FlowCrossAxisAlignment.Center
            ) {
                FontFamilyHelper.LightText(
                    text = stringResource(R.string.totalLabel),
                    fontSize = 18.sp
                )
                // Both branches read amount. The same value is read again later for the pay button
                // label.
                val totalAmount = when (checkoutViewDetails) {
                    is CheckoutViewDetails.BuyTravelCard -> checkoutViewDetails.amount
                    is CheckoutViewDetails.TopUp -> checkoutViewDetails.amount
                }
                FontFamilyHelper.MediumText(
                    text = formatAsPounds(totalAmount),
                    fontSize = 26.sp
                )
            }
        }
        //Payment card
        if (cardPresent) {
            // cardPresent already mirrors paymentCard != null, so this block runs whenever the
            // branch is taken. The let gives a non-null paymentCard to use inside it.
            checkoutViewDetails.paymentCard?.let { paymentCard ->
                val defaultLabel = if (paymentCard.isDefault) stringResource(R.string.defaultCardLabel) else ""
                // A single spoken description built from the card type, the default label and the
                // last four characters. For example, "**** 1234" gives "1234" before
                // CardNumberHelper formats it for accessibility.
                val cardDescription = stringResource(
                    R.string.paymentCardContentDescription,
                    paymentCard.cardType,
                    defaultLabel,
                    CardNumberHelper.forAccessibility(paymentCard.maskedCardNumber.takeLast(4))
                )
                Column(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(18.dp)
                        )
                ) {
                    // A default card gets the highlighted background, and every other card gets
                    // the plain one.
                    val cardBackground = if (paymentCard.isDefault) {
                        colorResource(R.color.highlightedCardBackground)
                    } else {
                        colorResource(R.color.cardBackground)
                    }
                    // Only the top corners are rounded, so this coloured band sits flush against
                    // the divider and the white rounded column around it.
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 88.dp)
                            .background(
                                color = cardBackground,
                                shape = RoundedCornerShape(
                                    topStart = 18.dp,
                                    topEnd = 18.dp,
                                    bottomEnd = 0.dp,
                                    bottomStart = 0.dp
                                )
                            )
                            .align(Alignment.CenterHorizontally),
                        mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                        crossAxisAlignment = FlowCrossAxisAlignment.Center
                    ) {
                        // clearAndSetSemantics replaces the semantics of every child text and icon
                        // in this row with cardDescription, so screen readers hear one summary
                        // instead of the separate pieces.
                        FlowRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 88.dp)
                                .padding(start = dimensionResource(R.dimen.horizontalPadding),
                                    top = 20.dp,
                                    end = dimensionResource(R.dimen.horizontalPadding),
                                    bottom = 20.dp)
                                .clearAndSetSemantics { contentDescription = cardDescription },
                            mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                            crossAxisAlignment = FlowCrossAxisAlignment.Center
                        ) {
                            Column {
                                FontFamilyHelper.MediumText(
                                    text = paymentCard.cardType,
                                    modifier = Modifier.padding(bottom = 9.dp),
                                    fontSize = 18.sp
                                )
                                Row {
                                    // The "default" text appears only for the default card, which
                                    // matches the label used in the description.
                                    if (paymentCard.isDefault) {
                                        FontFamilyHelper.MediumText(
                                            text = stringResource(R.string.defaultCardText),
                                            modifier = Modifier.padding(end = 10.dp),
                                            fontSize = 16.sp
                                        )
                                    }
                                    FontFamilyHelper.RegularText(
                                        text = stringResource(R.string.cardNumberPrefix),
                                        modifier = Modifier.padding(end = 2.dp),
                                        fontSize = 16.sp
                                    )
                                    // takeLast(4) returns the whole string when the masked number
                                    // has fewer than four characters.
                                    FontFamilyHelper.LightText(
                                        text = paymentCard.maskedCardNumber.takeLast(4),
                                        fontSize = 16.sp
                                    )
                                }
                            }
                            Box(modifier = Modifier.padding(top = 10.dp)) {
                                // The icon resource is chosen by CardUtils from the card type
                                // string.
                                Image(
                                    painter = painterResource(CardUtils.cardTypeIconRes(paymentCard.cardType)),
                                    contentDescription = ""
                                )
                            }
                        }
                    }
                    Divider(color = colorResource(R.color.dividerColor), thickness = 1.dp)
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 88.dp)
                            .padding(start = dimensionResource(R.dimen.horizontalPadding),
                                end = dimensionResource(R.dimen.horizontalPadding)),
                        mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                        crossAxisAlignment = FlowCrossAxisAlignment.Center
                    ) {
                        // The callback runs first and then the postcode is cleared. postcodeValid
                        // is left as it is, so its value carries over until the next edit or pay
                        // tap.
                        TflButtons.TFLButton(
                            color = ButtonColor.SECONDARY_OUTLINE,
                            size = ButtonSize.SMALL,
                            modifier = Modifier.padding(vertical = 26.dp),
                            text = stringResource(R.string.changePaymentButtonText),
                            linkUrl = stringResource(R.string.changePaymentButtonLabel),
                            onClick = {
                                onChangePaymentClicked()
                                postcode = ""
                            }
                        )
                        FlowRow(
                            mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                            crossAxisAlignment = FlowCrossAxisAlignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.postcodeIcon),
                                contentDescription = stringResource(R.string.postcodeImageDescription)
                            )
                            FontFamilyHelper.MediumText(
                                text = stringResource(R.string.postcodeLabel),
                                modifier = Modifier.padding(end = 13.dp),
                                fontSize = 18.sp
                            )
                            // The field is 70dp wide and opens the number keyboard. Each keystroke
                            // updates postcode and recomputes postcodeValid, so the error row
                            // below follows the text as it is typed.
                            OutlineTextFieldsHelper.TflOutlinedTextField(
                                label = stringResource(R.string.postcodeLabel),
                                isValid = postcodeValid,
                                placeholder = "",
                                value = postcode,
                                onValueChange = {
                                    postcode = it
                                    // Valid when the entry is numeric and 3 or 4 characters long
                                    postcodeValid = isNumeric(postcode) && (postcode.length == 3 || postcode.length == 4)
                                },
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Sentences,
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Done
                                ),
                                width = 70.dp
                            )
                        }
                    }
                    // Shown while postcodeValid is false, in a fixed 45dp row under the card
                    // section.
                    if (!postcodeValid) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(45.dp)
                                .padding(start = dimensionResource(R.dimen.horizontalPadding),
                                    end = dimensionResource(R.dimen.horizontalPadding))
                        ) {
                            UnderTextFieldErrorView(Modifier, stringResource(R.string.postcodeErrorText))
                        }
                    }
                }
            }
        } else {
            // With no card, the whole payment card section is replaced by this prompt, and its
            // click is forwarded to onAddPaymentCardClicked.
            AddPaymentCardView(Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp)) {
                onAddPaymentCardClicked()
            }
        }
        // Used only to format the amount shown on the pay button label.
        val amount = when (checkoutViewDetails) {
            is CheckoutViewDetails.BuyTravelCard -> checkoutViewDetails.amount
            is CheckoutViewDetails.TopUp -> checkoutViewDetails.amount
        }
        // Enabled only while a card is present. The click handler checks the postcode again
        // because postcodeValid starts true. An untouched empty field therefore fails here: "" has
        // length 0, so postcodeValid becomes false, the error appears and no payment is made.
        TflButtons.TFLButton(
            color = ButtonColor.PRIMARY_BLUE,
            modifier = Modifier.padding(start = 30.dp, top = 69.dp, end = 30.dp, bottom = 72.dp),
            enabled = cardPresent,
            text = stringResource(R.string.payButtonText, formatAsPounds(amount)),
            linkUrl = stringResource(R.string.payButtonLabel),
            onClick = {
                postcodeValid = isNumeric(postcode) && (postcode.length == 3 || postcode.length == 4)
                if (postcodeValid && cardPresent) {
                    // Receives the raw postcode text as typed, for example "1234".
                    onPayButtonClicked(postcode)
                }
            }
        )
    }
}

/**
 * Returns the part of a product name before "Zones", or before "All" if "Zones" is absent. "Zones"
 * is checked first. Any trailing space is kept. Both the checks and the split ignore case, so a
 * name like "Pass zones 1-2" gives "Pass ".
 */
fun stripZonesOrAllPrefix(name: String): String {
    // Each branch finds its word with indexOf only after contains has succeeded, and both use
    // ignoreCase, so the index is never -1. "Zones" wins even when "All" comes earlier. For
    // example, "Day Travelcard All zones" finds "zones" at index 19 and gives "Day Travelcard All
    // ".
    return when {
        name.contains("Zones", ignoreCase = true) -> name.substring(0, name.indexOf("Zones", ignoreCase = true))
        // Reached only when "Zones" is absent. The match is by substring, so "All" is also found
        // inside longer words. For example, "Pass All London" gives "Pass ".
        name.contains("All", ignoreCase = true) -> name.substring(0, name.indexOf("All", ignoreCase = true))
        else -> name
    }
}

/**
 * Returns "Zones" or "All" followed by the rest of the name, matching the split in
 * stripZonesOrAllPrefix. For example, "Travelcard Zones 1-2" gives "Zones 1-2". The match ignores
 * case, so "Pass zones 1-2" gives "Zones 1-2".
 */
fun moveZonesPrefix(name: String): String {
    // The branch order matches stripZonesOrAllPrefix, so the header and subheader split the name
    // at the same place. When neither word is present, both helpers return the name unchanged, and
    // the header and subheader then show the same text.
    return when {
        // The fixed word "Zones" replaces the matched text, whatever its case. For example, "Day
        // Travelcard All zones" gives "Zones", because index 19 plus 5 reaches the end of the
        // name.
        name.contains("Zones", ignoreCase = true) -> "Zones" + name.substring(name.indexOf("Zones", ignoreCase = true) + "Zones".length)
        // For example, "Pass All London" finds "All" at index 5, takes the rest from index 8 and
        // gives "All London".
        name.contains("All", ignoreCase = true) -> "All" + name.substring(name.indexOf("All", ignoreCase = true) + "All".length)
        else -> name
    }
}
