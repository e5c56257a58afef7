/*
 * Renders a billing address form whose values all come from the caller, with each edit passed back
 * through a change callback, so the screen only changes when the caller recomposes it with new
 * values. Address line one, town or city and postcode are checked inline for being non-empty,
 * while address line two is never flagged. The lookup button hands the current postcode to the
 * caller. The continue button first moves focus to the first empty required field and then
 * notifies the caller.
 */
package addpayment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.ColorIds
import app.navigation.ResourceIds
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.LabelText
import bottomsheet.MediumText
import bottomsheet.TFLButton
import bottomsheet.outlineRegularTextField

@Composable
fun BillingAddressView(
    addressLineOne: String,
    addressLineTwo: String?,
    townOrCity: String,
    postCode: String,
    onAddressLineOneChanged: (String) -> Unit,
    onAddressLineTwoChanged: (String) -> Unit,
    onTownOrCityChanged: (String) -> Unit,
    onPostCodeChanged: (String) -> Unit,
    lookUpClick: (String) -> Unit,
    onContinueBtnClicked: () -> Unit,
    modifier: Modifier
) {
    // One focus requester for each required field, used only by the continue handler below.
    // Address line two gets none because it can never be the field that needs attention.
    val (addressLineOneRequester, townOrCityRequester, postCodeRequester) = FocusRequester.createRefs()

    Column(
        modifier = modifier
            .padding(top = 33.dp)
            .background(colorResource(ColorIds.billingAddressBackground)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MediumText(
            text = stringResource(ResourceIds.billingAddressTitle),
            modifier = Modifier
                .padding(
                    bottom = 20.dp
                )
                .semantics { heading() },
            fontSize = 28.sp
        )
        // The second argument is true for the three fields that are validated as non-empty and
        // false for the optional second line.
        LabelText(stringResource(ResourceIds.addressLineOneLabel), true)
        // The valid flag and the error text come from the same emptiness test, so they always
        // agree: "" gives invalid with the error string, while "1 High St" gives valid with empty
        // error text. An empty field therefore shows its error from the first render, before the
        // user has typed anything.
        outlineRegularTextField(
            Modifier.focusRequester(addressLineOneRequester),
            stringResource(ResourceIds.addressLineOneHint),
            addressLineOne.isNotEmpty(),
            if (addressLineOne.isNotEmpty()) "" else stringResource(ResourceIds.addressLineOneError),
            addressLineOne,
            { text ->
                onAddressLineOneChanged(text)
            }
        )
        LabelText(stringResource(ResourceIds.addressLineTwoLabel), false)
        // Validity is fixed at true and the error text is empty, and a null value is shown as an
        // empty field.
        outlineRegularTextField(
            placeholder = stringResource(ResourceIds.addressLineTwoHint),
            isValid = true,
            errorText = "",
            value = addressLineTwo ?: "",
            onValueChange = { text ->
                onAddressLineTwoChanged(text)
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next
            )
        )
        LabelText(stringResource(ResourceIds.townOrCityLabel), true)
        outlineRegularTextField(
            Modifier.focusRequester(townOrCityRequester),
            stringResource(ResourceIds.townOrCityHint),
            townOrCity.isNotEmpty(),
            if (townOrCity.isNotEmpty()) "" else stringResource(ResourceIds.townOrCityError),
            townOrCity,
            { text ->
                onTownOrCityChanged(text)
            },
            KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next
            )
        )
        LabelText(stringResource(ResourceIds.postCodeLabel), true)
        // The outer box spans the full width and holds both the postcode field and the lookup
        // button.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The postcode field is held to 132dp so the lookup button can sit beside it rather
            // than underneath.
            Box(modifier = Modifier.width(132.dp), contentAlignment = Alignment.TopStart) {

                outlineRegularTextField(
                    Modifier.focusRequester(postCodeRequester),
                    stringResource(ResourceIds.postCodeLabel),
                    postCode.isNotEmpty(),
                    if (postCode.isNotEmpty()) "" else stringResource(ResourceIds.postCodeError),
                    postCode,
                    { text ->
                        onPostCodeChanged(text)
                    },
                    KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        imeAction = ImeAction.Next
                    )
                )

            }
            // Aligned to the centre-end of the full-width box, this button sits to the right of
            // the narrow field. Its click passes whatever postcode is currently held, even an
            // empty one.
            TFLButton(
                ButtonColor.SECONDARY_OUTLINE, ButtonSize.SMALL,
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 5.dp),
                text = stringResource(ResourceIds.lookUpButtonText),
                contentDescription = stringResource(ResourceIds.lookUpButtonDescription),
                onClick = { lookUpClick(postCode) }
            )
        }

        // Sits below the form with extra space above it.
        TFLButton(
            ButtonColor.PRIMARY_BLUE,
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = 48.dp,
                    end = 10.dp,
                    bottom = 30.dp
                ),
            text = stringResource(ResourceIds.continueButtonText),
            contentDescription = stringResource(ResourceIds.continueButtonDescription),
            onClick = {
                // Move focus to the first empty required field
                when {
                    // The conditions are checked in on-screen order, and only the first match
                    // requests focus. For example, with address line one filled in but town and
                    // postcode empty, focus goes to town or city. When all three are filled, no
                    // focus is requested.
                    addressLineOne.isEmpty() -> {
                        addressLineOneRequester.requestFocus()
                    }

                    townOrCity.isEmpty() -> {
                        townOrCityRequester.requestFocus()
                    }

                    postCode.isEmpty() -> {
                        postCodeRequester.requestFocus()
                    }
                }
                onContinueBtnClicked()
            }
        )
    }
}
