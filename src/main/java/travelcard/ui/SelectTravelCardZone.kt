/*
 * Builds the stateless travelcard zone picker: a heading, a "from" and a "to" dropdown, and a
 * continue button. All state belongs to the caller. Current zone values, enabled flags,
 * placeholders and error texts come in as parameters, and user actions leave only through the
 * three callbacks. Tapping a dropdown just notifies the caller, which must supply the new value by
 * recomposing this view. The continue callback gets the raw zone values rather than their display
 * labels.
 */
package travelcard.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import bottomsheet.ButtonColor
import bottomsheet.DropDownView
import bottomsheet.MediumText
import bottomsheet.TFLButton

/**
 * Lays the items out top to bottom in one column. The caller's modifier goes only on that column,
 * while each child starts from a fresh Modifier, so the caller's size or padding never reaches the
 * inner items.
 */
@Composable
fun SelectTravelCardZoneView(
    updatedFromZoneValue: String,
    onFromZoneClicked: () -> Unit,
    fromZoneEnabled: Boolean,
    fromZoneDropDownPlaceHolder: String,
    fromZoneErrorMessage: String,
    onToZoneClicked: () -> Unit,
    toZoneEnabled: Boolean,
    toZoneDropDownPlaceHolder: String,
    toZoneErrorMessage: String,
    updatedToZoneValue: String,
    onContinueClicked: (String, String) -> Unit,
    modifier: Modifier
) {

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {

        MediumText(
            text = stringResource(id = R.string.travelcard_select_zones_title),
            modifier = Modifier
                .padding(top = 33.dp)
                .semantics {
                    // Marks the title as a heading for accessibility services, so screen-reader
                    // users can jump straight to it.
                    heading()
                }
                .wrapContentWidth(),
            color = colorResource(id = R.color.primary_text),
            size = 26.sp
        )

        MediumText(
            text = stringResource(id = R.string.travelcard_from_zone_label),
            modifier = Modifier
                .padding(top = 38.dp),
            color = colorResource(id = R.color.primary_text),
            size = 16.sp
        )

        // Shows the from value through zoneLabel but keeps the raw string for the continue
        // callback. The change handler passes nothing on, so choosing the new zone is left
        // entirely to onFromZoneClicked.
        DropDownView(
            modifier = Modifier
                .padding(top = 8.dp),
            selectedValue = zoneLabel(updatedFromZoneValue),
            onValueChanged = {
                onFromZoneClicked()
            },
            enabled = fromZoneEnabled,
            title = fromZoneDropDownPlaceHolder,
            helperText = fromZoneErrorMessage,
            infoText = stringResource(id = R.string.travelcard_from_zone_info)
        )

        MediumText(
            text = stringResource(id = R.string.travelcard_to_zone_label),
            modifier = Modifier
                .padding(top = 38.dp),
            color = colorResource(id = R.color.primary_text),
            size = 16.sp
        )

        // Mirrors the from dropdown with its own enabled flag, placeholder and error text, so each
        // dropdown can be disabled or flagged on its own.
        DropDownView(
            modifier = Modifier
                .padding(top = 8.dp),
            selectedValue = zoneLabel(updatedToZoneValue),
            onValueChanged = {
                onToZoneClicked()
            },
            enabled = toZoneEnabled,
            title = toZoneDropDownPlaceHolder,
            helperText = toZoneErrorMessage,
            infoText = stringResource(id = R.string.travelcard_to_zone_info)
        )

        // Always enabled, so pressing it passes whatever from and to strings were supplied, even
        // if no zone has been picked. Any check for missing zones has to happen inside
        // onContinueClicked.
        TFLButton(
            buttonColor = ButtonColor.PRIMARY_BLUE,
            modifier = Modifier
                .padding(top = 48.dp, bottom = 72.dp),
            isEnabled = true,
            content = stringResource(id = R.string.continue_button),
            contentDescription = stringResource(id = R.string.continue_button_description),
            onClick = {
                onContinueClicked(
                    updatedFromZoneValue,
                    updatedToZoneValue
                )
            }
        )
    }
}
