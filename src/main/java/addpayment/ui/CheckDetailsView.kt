/*
 * Compose screen that lets the user confirm a card before continuing: it shows the card scheme,
 * formatted number and icon, the cardholder name, the expiry date, the billing address lines, an
 * add or change address button, a checkbox and a continue button. All display data and both
 * callbacks come from the caller. The only local state is the checkbox value and an address-error
 * flag, and both survive recreation through rememberSaveable. Continue goes through to the caller
 * only when a post code is present; otherwise it raises the flag, which shows an address error
 * under the change button.
 */
package addpayment.ui

import app.cards.CardNumberHelper
import components.AppButtons
import bottomsheet.ButtonColor
import bottomsheet.FontFamilyHelper
import bottomsheet.UnderTextFieldErrorView
import resources.ColorIds
import app.navigation.StringIds
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Card data arrives as plain strings, and number is used unformatted for the scheme lookup, the
 * displayed number and the icon. onChangeClicked receives no arguments. onContinueClicked receives
 * the checkbox value at the moment continue is pressed, and only when postCode is not empty.
 */
@Composable
fun CheckDetailsView(
    name: String,
    number: String,
    month: String,
    year: String,
    addressLineOne: String,
    addressLineTwo: String?,
    townOrCity: String,
    postCode: String,
    initialChecked: Boolean,
    onChangeClicked: () -> Unit,
    onContinueClicked: (checked: Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // initialChecked only seeds the first composition; a later change to the argument does not
    // reset the saved value, so the user's choice wins.
    var checked by rememberSaveable {
        mutableStateOf(initialChecked)
    }
    // Set to false when continuing without a post code, which shows the address error
    var addressProvided by rememberSaveable { mutableStateOf(true) }


    // Children are laid out top to bottom in declaration order, so moving a block here moves it on
    // screen.
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        FontFamilyHelper.MediumText(
            stringResource(StringIds.checkDetailsTitle),
            modifier = Modifier
                .padding(top = 38.dp)
                .semantics {
                    // Marking the title as a heading lets screen readers jump between sections;
                    // the same is done for each label below.
                    this.heading()
                }
                .wrapContentWidth(),
            textColor = colorResource(ColorIds.primaryText),
            fontSize = 26.sp
        )

        // The shape only rounds the white background; it does not clip the card content.
        Column(modifier = Modifier
            .padding(top = 30.dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(12.dp)
            )) {

            // With a fixed 88dp height and 18dp top and bottom padding, the name and number text
            // get 52dp of vertical space.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .padding(
                        start = 10.dp, end = 10.dp, top = 18.dp, bottom = 18.dp
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The scheme name is computed once and used both as the visible label and as the
                // icon's content description, so the two always match.
                val cardSchemeName = CardNumberHelper.cardSchemeShortName(
                    number,
                    LocalContext.current
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    FontFamilyHelper.LightText(
                        string = cardSchemeName,
                        modifier = Modifier.padding(bottom = 9.dp),
                        fontSize = 16.sp
                    )
                    // Only the formatted form of the number is shown; the raw number is still what
                    // the scheme helpers receive.
                    FontFamilyHelper.MediumText(
                        string = CardNumberHelper.formatCardNumber(number),
                        fontSize = 18.sp
                    )
                }

                // Aligning this inner Box to CenterEnd places the icon at the right edge,
                // vertically centred in the padded card, overlapping the text column's area rather
                // than sharing a row with it.
                Box(
                    Modifier
                        .align(Alignment.CenterEnd),
                ) {
                    // The drawable id is chosen from the card number, so the icon updates whenever
                    // number changes.
                    Image(
                        painter = painterResource(CardNumberHelper.cardSchemeIconRes(number)),
                        contentDescription = cardSchemeName,
                    )
                }
            }
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
        ) {
            FontFamilyHelper.LightText(
                string = stringResource(StringIds.cardLabel),
                modifier = Modifier
                    .semantics {
                        this.heading()
                    }
                    .wrapContentWidth(),
                textColor = colorResource(ColorIds.primaryText),
                fontSize = 16.sp
            )
        }
        FontFamilyHelper.MediumText(
            string = name,
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 10.dp),
            textColor = colorResource(ColorIds.primaryText),
            fontSize = 18.sp
        )

        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 25.dp)
        ) {
            FontFamilyHelper.LightText(
                string = stringResource(StringIds.expiryDateLabel),
                modifier = Modifier
                    .semantics {
                        this.heading()
                    }
                    .wrapContentWidth(),
                textColor = colorResource(ColorIds.primaryText),
                fontSize = 16.sp
            )
        }
        // Month and year are joined as given; for example, month "04" and year "27" display as "04
        // / 27".
        FontFamilyHelper.MediumText(
            string = "$month / $year",
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 10.dp),
            textColor = colorResource(ColorIds.primaryText),
            fontSize = 18.sp
        )

        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 25.dp, bottom = 10.dp)
        ) {
            FontFamilyHelper.LightText(
                string = stringResource(StringIds.billingAddressLabel),
                modifier = Modifier
                    .semantics {
                        this.heading()
                    }
                    .wrapContentWidth(),
                textColor = colorResource(ColorIds.primaryText),
                fontSize = 16.sp
            )
        }

        // Each address line is drawn only when it has text, so a missing line leaves no blank gap.
        if (addressLineOne.isNotEmpty()) {
            FontFamilyHelper.MediumText(
                string = addressLineOne,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                textColor = colorResource(ColorIds.primaryText),
                fontSize = 18.sp
            )
        }
        // addressLineTwo is the only nullable line, so it uses isNullOrEmpty, which covers both
        // null and "".
        if (!addressLineTwo.isNullOrEmpty()) {
            FontFamilyHelper.MediumText(
                string = addressLineTwo,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                textColor = colorResource(ColorIds.primaryText),
                fontSize = 18.sp
            )
        }
        if (townOrCity.isNotEmpty()) {
            FontFamilyHelper.MediumText(
                string = townOrCity,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                textColor = colorResource(ColorIds.primaryText),
                fontSize = 18.sp
            )
        }
        if (postCode.isNotEmpty()) {
            // The post code alone carries the 20dp bottom spacing, so with no post code the
            // address block sits directly above the change button.
            FontFamilyHelper.MediumText(
                string = postCode,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp, bottom = 20.dp),
                textColor = colorResource(ColorIds.primaryText),
                fontSize = 18.sp
            )
        }

        Box(
            Modifier.border(
                1.dp,
                colorResource(ColorIds.borderColor),
                RoundedCornerShape(6.dp)
            )
        ) {
            // The same empty-post-code test picks both this accessibility label and the visible
            // text below, so a spoken "add" always matches a shown "add".
            val changeClickLabel = if (postCode.isEmpty()) {
                stringResource(StringIds.addAddressDescription)
            } else {
                stringResource(StringIds.changeAddressDescription)
            }
            // The click reaches onChangeClicked both through onClick and through the clickable
            // modifier, and the modifier supplies the click label and the button role to
            // accessibility services.
            TextButton(
                onClick = { onChangeClicked() },
                // Clickable without ripple, carrying the click label and button role
                modifier = Modifier.composed {
                    // composed lets remember run inside the modifier, giving each use its own
                    // interaction source; indication null means this modifier draws no ripple.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClickLabel = changeClickLabel,
                        role = Role.Button,
                        onClick = { onChangeClicked() }
                    )
                }
            ) {
                FontFamilyHelper.MediumText(
                    string = stringResource(
                        if (postCode.isEmpty()) StringIds.addAddress else StringIds.changeAddress
                    ),
                    fontSize = 16.sp
                )
            }
        }

        // Both conditions are needed: the error appears only after continue was pressed without a
        // post code, and it hides as soon as postCode becomes non-empty, even though
        // addressProvided itself is never set back to true.
        if (!addressProvided && postCode.isEmpty()) {
            UnderTextFieldErrorView(
                modifier = Modifier,
                errorMessage = stringResource(StringIds.addressRequiredError)
            )
        }

        // This string is read once here for the checkbox semantics, and the same resource is shown
        // as visible text next to it.
        val checkboxDescription = stringResource(StringIds.checkboxLabel)
        // The row is shifted 10dp left of the column's start edge.
        Row(
            Modifier
                .padding(top = 30.dp)
                .offset(x = (-10).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Toggling only updates local state; the caller learns the value only through
            // onContinueClicked.
            Checkbox(
                checked = checked,
                colors = CheckboxDefaults.colors(
                    checkedColor = Color.Black
                ),
                modifier = Modifier.semantics {
                    contentDescription = checkboxDescription
                },
                onCheckedChange = {
                    checked = it
                },
                enabled = true
            )
            // A tap on this text does not toggle the checkbox; only the checkbox itself responds.
            FontFamilyHelper.LightText(
                string = stringResource(StringIds.checkboxLabel),
                modifier = Modifier.padding(start = 13.dp),
                style = TextStyle(
                    color = colorResource(ColorIds.primaryText),
                    fontSize = 16.sp
                )
            )
        }

        // For example, with initialChecked true, a user who unticks the box and has a non-empty
        // post code triggers onContinueClicked(false). With an empty post code, the press only
        // flips addressProvided, which recomposes the screen to show the error, and the caller is
        // not called.
        AppButtons.FullWidthButton(
            buttonColor = ButtonColor.PRIMARY_BLUE,
            modifier = Modifier.padding(top = 40.dp),
            buttonTitle = stringResource(StringIds.continueButton),
            buttonContentDescription = stringResource(StringIds.continueButtonDescription),
            onClickAction = {
                if (postCode.isEmpty()) {
                    addressProvided = false
                } else {
                    onContinueClicked(checked)
                }
            }
        )
    }
}
