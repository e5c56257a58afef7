/*
 * Renders a Compose screen for choosing a travel card type, or only a pink support banner when
 * showBanner is true. The caller owns all selection state. It passes in the raw type keys and the
 * currently selected key, and it gets the tapped key back through onTravelCardOptionSelected, so
 * the view keeps nothing between recompositions. getReadableValue turns each raw key into display
 * text for both the button label and its reference string. A separate fare-information link
 * reports taps through onFareInformationClicked.
 */
package travelcard.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import common.R as CommonR
import bottomsheet.AppFonts
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.banner
import bottomsheet.outlinedSelectableButton

/**
 * The modifier parameter is applied only to the outer column of the form. The banner branch builds
 * its own Modifier, so caller padding or sizing does not reach it.
 */
@Composable
fun SelectTravelCardTypeView(showBanner: Boolean, travelTypeList: List<String>, selectedTravelCardOption: String, onTravelCardOptionSelected: (selectedOption: String) -> Unit, onFareInformationClicked: () -> Unit, modifier: Modifier) {
    if (!showBanner) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            MediumText(
                modifier = Modifier
                    .padding(top = 33.dp)
                    .semantics { heading() }
                    .wrapContentWidth(),
                color = colorResource(R.color.text_primary),
                text = stringResource(id = R.string.select_travel_card),
                fontSize = 26.sp
            )
            LightText(modifier = Modifier.padding(top = 36.dp),
                text = stringResource(id = R.string.select_travel_card_options),
                fontSize = 16.sp)
            // A button is selected only when its key equals selectedTravelCardOption exactly. For
            // example, with ["Travelcard", "BusTram"] and "BusTram" selected, only the second
            // button is marked. Duplicate entries would all show as selected, and a selection
            // missing from the list marks none.
            travelTypeList.forEach { data ->
                var selected = false
                if (selectedTravelCardOption == data) {
                    selected = true
                }
                val travelCardText = getReadableValue(data)
                outlinedSelectableButton(buttonText = travelCardText,
                        travelCard = stringResource(id = R.string.travel_card_ref, getReadableValue(data)),
                        modifier = Modifier.padding(
                            start = 25.dp, top = 24.dp, end = 25.dp
                        ),
                        latestSelectedOption = selected,
                        onChecked = {
                            onTravelCardOptionSelected(data)
                        })
            }
            // The two strings are joined with no separator added here. The result becomes the
            // link's accessibility description, replacing its visible text for screen readers.
            val fareInformationRefText = stringResource(id = R.string.fares_information_ref) + stringResource(
                id = R.string.pre_paye_header
            )
            Row(modifier = Modifier
                .padding(
                    top = 45.dp, bottom = 79.dp
                ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(painter = painterResource(id = R.drawable.info_icon), contentDescription = stringResource(id = R.string.ic_fare_information))
                // ClickableText gives onClick the character offset that was tapped. It is ignored
                // here, so a tap anywhere on the text fires the callback.
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.fare_information_link)),
                    modifier = Modifier
                        .padding(start = 13.dp)
                        .align(Alignment.CenterVertically)
                        .semantics { contentDescription = fareInformationRefText },
                    onClick = {
                        onFareInformationClicked.invoke()
                    },
                    style = TextStyle(
                        fontFamily = AppFonts.primaryFamily,
                        fontWeight = FontWeight.Medium,
                        fontSize = 16.sp,
                        color = colorResource(id = CommonR.color.brand_red),
                        textDecoration = TextDecoration.Underline
                    )
                )
            }
        }
    } else {
        // This branch runs only when showBanner is already true, so the literal true matches the
        // incoming flag.
        banner(showBanner = true, message = R.string.travelcard_support_code, modifier = Modifier.background(colorResource(id = R.color.banner_pink)))
    }
}

/**
 * Maps "Travelcard" and "BusTram" to localized strings, and returns any other key, such as
 * "Weekly", unchanged. It is composable because stringResource needs a composition, so it can only
 * be called from composable code.
 */
@Composable
fun getReadableValue(travelType: String): String {
    return when(travelType) {
        "Travelcard" -> stringResource(R.string.travelcard_type)
        "BusTram" -> stringResource(R.string.bus_only)
        else -> { travelType }
    }
}
