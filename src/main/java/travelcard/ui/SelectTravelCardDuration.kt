/*
 * Shows a heading and description for the chosen ticket type, then one outlined selectable button
 * per duration option, then an information icon beside an underlined link. The caller holds the
 * selection: each option is compared with selectedTravelCardDuration to mark its button, and taps
 * go back through the callbacks, so the highlight only moves once the caller passes in the new
 * value. The strings "Travelcard" and "BusTram" drive every branch. Any other type gives no
 * buttons, uses the raw type string as title and description, and leaves the link text empty.
 */
package travelcard.ui

import androidx.compose.foundation.Image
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
import bottomsheet.AppFonts
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.OutlinedSelectableButton
import common.R as CommonR

@Composable
fun SelectTravelCardDuration(
    selectedTicketType: String,
    busTramDurationOptions: List<String>,
    travelCardDurationOptions: List<String>,
    selectedTravelCardDuration: String,
    onTravelCardDurationSelected: (String) -> Unit,
    onAboutInformationClicked: (String) -> Unit,
    modifier: Modifier
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The heading() semantics marks the title as a heading, so screen readers can jump
        // straight to it.
        val modifierHeading = Modifier
            .padding(top = 33.dp)
            .semantics {
                heading()
            }
            .wrapContentWidth()

        MediumText(
            text = getTitle(selectedTicketType),
            modifier = modifierHeading,
            fontSize = 26.sp,
            color = colorResource(R.color.heading_text)
        )

        LightText(
            text = getDescription(selectedTicketType),
            modifier = Modifier.padding(top = 36.dp),
            fontSize = 16.sp
        )

        // For example, "BusTram" picks busTramDurationOptions, while "travelcard" in lower case
        // matches neither branch and renders no duration buttons.
        val listToIterate = when(selectedTicketType) {
            "Travelcard" -> travelCardDurationOptions
            "BusTram" -> busTramDurationOptions
            else -> emptyList()
        }

        // isSelected compares the raw option key, not its localized label. If no option equals
        // selectedTravelCardDuration, no button is selected, and if the list holds duplicates, all
        // of them show as selected.
        listToIterate.forEach { duration ->
            OutlinedSelectableButton(
                text = getDuration(duration),
                semanticText = stringResource(id = R.string.travel_with_times, getDuration(duration), getReadableValue(selectedTicketType)),
                modifier = Modifier.padding(top = 24.dp, start = 25.dp, end = 25.dp),
                isSelected = selectedTravelCardDuration == duration,
                onSelectionChanged = {
                    onTravelCardDurationSelected(duration)
                }
            )
        }

        Row(
            modifier = Modifier.padding(top = 45.dp, bottom = 79.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Image(
                painter = painterResource(id = R.drawable.select_information),
                contentDescription = stringResource(id = R.string.common_icon_description)
            )

            // The localized label, not the "Travelcard" or "BusTram" key, is what
            // onAboutInformationClicked receives, so the caller must handle translated text.
            val selectedType = when(selectedTicketType) {
                "Travelcard" -> stringResource(id = R.string.travelcard)
                "BusTram" -> stringResource(id = R.string.bus_tram)
                else -> ""
            }

            // The two strings are joined with no separator, so any spacing must come from the
            // fare_information_for resource itself.
            val semanticText = "$selectedType${stringResource(id = R.string.fare_information_for)}"

            // onClick ignores the character offset it is given, so a tap anywhere on the text
            // fires the same callback.
            ClickableText(
                text = AnnotatedString(selectedType),
                onClick = {
                    onAboutInformationClicked(selectedType)
                },
                modifier = Modifier
                    .padding(start = 13.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .semantics { contentDescription = semanticText },
                style = TextStyle(
                    color = colorResource(id = CommonR.color.link_text),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.primaryFamily,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
    }
}

/**
 * Unknown types fall through and return the input unchanged, so that text appears on screen as the
 * description.
 */
@Composable
fun getDescription(selectedTicketType: String) : String {
    return when(selectedTicketType) {
        "Travelcard" -> stringResource(id = R.string.travel_card_description)
        "BusTram" -> stringResource(id = R.string.select_bus_tram_duration_description)
        else -> selectedTicketType
    }
}

/**
 * Like getDescription, this maps the same two keys to resources and returns any other input as the
 * title.
 */
@Composable
fun getTitle(selectedTicketType: String) : String {
    return when(selectedTicketType) {
        "Travelcard" -> stringResource(id = R.string.select_travelcard_fare)
        "BusTram" -> stringResource(id = R.string.select_bus_tum_fare)
        else -> selectedTicketType
    }
}


/**
 * Keys must match exactly: "7 Day" maps to seven_day, but "7 Days" or "7 day" is returned as is
 * and shown without translation.
 */
@Composable
fun getDuration(travelDuration: String) : String {
    return when(travelDuration) {
        "3 Month" -> stringResource(id = R.string.three_month)
        "7 Day" -> stringResource(id = R.string.seven_day)
        "Month" -> stringResource(id = R.string.month)
        "6 Month" -> stringResource(id = R.string.six_month)
        "Annual" -> stringResource(id = R.string.annual)
        else -> travelDuration
    }
}
