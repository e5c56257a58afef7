/*
 * Renders a card-entry form in Compose for name, card number and expiry month and year. The caller
 * owns the four values and receives edits through the change callbacks, while the form keeps a
 * saveable ValidationState for each field. Each change lambda trims the input, passes it to the
 * caller and then sets that field's state. Error texts and each field's valid flag are recomputed
 * from those states on every composition. A combined expiry check runs once both expiry fields
 * have left DEFAULT, and the continue button calls onContinueClicked only when all four states are
 * VALID.
 */
package addpayment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusOrder
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.CardNumberHelper
import app.cards.CardUtils
import app.core.CardNumberVisualTransformation
import app.navigation.resources.ColorIds
import app.navigation.DimenIds
import app.navigation.ResourceIds
import bottomsheet.ButtonColor
import bottomsheet.LabelText
import bottomsheet.MediumText
import bottomsheet.TFLButton
import bottomsheet.UnderTextFieldError
import bottomsheet.outlineMediumTextField

/**
 * The fields show only the name, number, month and year passed in, so the caller must store what
 * the callbacks deliver and pass it back in.
 */
@Composable
fun CardDetailsView(
    name: String,
    number: String,
    month: String,
    year: String,
    onNameChange: (String) -> Unit,
    onNumberChange: (String) -> Unit,
    onMonthChange: (String) -> Unit,
    onYearChange: (String) -> Unit,
    onContinueClicked: () -> Unit,
    modifier: Modifier
) {

    // rememberSaveable runs these initialisers only on first composition, and the states survive
    // recreation. A prefilled value starts as VALID without being checked, and an empty one starts
    // as DEFAULT, which the fields treat the same as VALID.
    var cardNameState by rememberSaveable { mutableStateOf(if (name.isNotEmpty()) ValidationState.VALID else ValidationState.DEFAULT) }
    var cardNumberState by rememberSaveable { mutableStateOf(if (number.isNotEmpty()) ValidationState.VALID else ValidationState.DEFAULT) }
    var cardExpiryMonthState by rememberSaveable { mutableStateOf(if (month.isNotEmpty()) ValidationState.VALID else ValidationState.DEFAULT) }
    var cardExpiryYearState by rememberSaveable { mutableStateOf(if (year.isNotEmpty()) ValidationState.VALID else ValidationState.DEFAULT) }

    // A non-empty name is always treated as valid
    if (name.isNotEmpty()) {
        // This runs on every composition, so an EMPTY state from an earlier clear is replaced as
        // soon as the caller supplies a non-empty name again.
        cardNameState = ValidationState.VALID
    }

    // Only INVALID gets the specific text. DEFAULT, EMPTY and VALID all get the general number
    // error, but it can only show for EMPTY, since the other two pass the field's valid flag.
    var cardNumberMessage = if(cardNumberState == ValidationState.INVALID) stringResource(ResourceIds.numberInvalidError)
    else stringResource(ResourceIds.numberError)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The four requesters drive both the down-focus chain and the continue button's focus
        // jumps. ExpiryDate is attached to the month field and CvvCode to the year field.
        val (nameInput, cardNumberInput, ExpiryDate,CvvCode) = FocusRequester.createRefs()

        // The heading semantics let accessibility services announce the title as a section
        // heading.
        MediumText(
            stringResource(ResourceIds.cardDetailsTitle),
            modifier = Modifier
                .padding(start = 10.dp, end = 0.dp, top = 38.dp, bottom = 15.dp)
                .semantics { heading() }
                .wrapContentWidth(),
            colorResource(ColorIds.textColor),
            26.sp
        )
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            LabelText(
                stringResource(ResourceIds.nameLabel),
                true
            )
        }

        // Positional arguments after the modifier are hint, valid flag, error text, value and
        // change lambda. The flag is true for VALID or DEFAULT, so an untouched field shows no
        // error.
        outlineMediumTextField(
            modifier = Modifier
                .focusOrder(nameInput) {
                    // Down focus runs name, then number, then month, then year.
                    down = cardNumberInput
                },
            stringResource(ResourceIds.nameHint),
            cardNameState == ValidationState.VALID || cardNameState == ValidationState.DEFAULT,
            stringResource(ResourceIds.nameError),
            name,
            { value: String ->
                onNameChange(value)
                // Any non-empty name counts as valid, with no check of its content.
                cardNameState =
                    if (value.isEmpty()) ValidationState.EMPTY else ValidationState.VALID
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next
            )
        )
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            LabelText(
                stringResource(ResourceIds.numberLabel),
                true
            )
        }
        outlineMediumTextField(
            modifier = Modifier
                .focusOrder(cardNumberInput) {
                    down = ExpiryDate
                },
            stringResource(ResourceIds.numberHint),
            cardNumberState == ValidationState.VALID || cardNumberState == ValidationState.DEFAULT,
            cardNumberMessage,
            number,
            { value: String ->
                val number = with(CardNumberHelper) { value.removeWhitespace() }
                // Numbers starting with 3 are limited to 15 digits, all others to 16
                val newCardNumber = if (number.startsWith("3")) {
                    // For example, a pasted "3714 4963 5398 4312" loses its spaces, then its last
                    // digit, leaving 15 digits. A 16-digit entry starting with 4 is kept whole.
                    number.take(15)
                } else {
                    number.take(16)
                }
                // The caller receives the stripped and truncated digits, not the raw input. The
                // spacing seen on screen comes from the visual transformation.
                onNumberChange(newCardNumber)
                // A number shorter than 15 digits is INVALID, so the invalid message shows while
                // the user is still typing. A number of 15 or 16 digits must also pass
                // isValidCardNumber to be VALID.
                cardNumberState = if (newCardNumber.isEmpty()) {
                    ValidationState.EMPTY
                } else if ((newCardNumber.length >= 15) && CardNumberHelper.isValidCardNumber(
                        newCardNumber
                    )
                ) {
                    ValidationState.VALID
                } else {
                    ValidationState.INVALID
                }
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            visualTransformation = CardNumberVisualTransformation()
        )
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            LabelText(
                stringResource(ResourceIds.expiryLabel),
                true
            )
        }
        // Both expiry fields share this text. INVALID on either field wins over FUTURE, and
        // otherwise the generic expiry error covers EMPTY.
        val expiryMessageAddCard: String = when {
            cardExpiryMonthState == ValidationState.INVALID
                    || cardExpiryYearState == ValidationState.INVALID -> {
                stringResource(ResourceIds.expiryInvalidError)
            }
            cardExpiryMonthState == ValidationState.FUTURE
                    || cardExpiryYearState == ValidationState.FUTURE -> {
                stringResource(ResourceIds.expiryFutureError)
            }
            else -> stringResource(ResourceIds.expiryError)
        }
        Row(
            Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            outlineMediumTextField(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .focusOrder(ExpiryDate) {
                        down = CvvCode
                    },
                stringResource(ResourceIds.monthHint),
                cardExpiryMonthState == ValidationState.VALID || cardExpiryMonthState == ValidationState.DEFAULT,
                expiryMessageAddCard,
                month,
                { value: String ->
                    val newMonth = value.take(
                        2
                    )
                    // The month is capped at two characters before the caller sees it.
                    onMonthChange(newMonth)

                    // Unlike the year, no length is required here, so whether a single digit is
                    // accepted rests on isValidMonth alone.
                    cardExpiryMonthState = if (newMonth.isEmpty()) {
                        ValidationState.EMPTY
                    } else  if (!CardNumberHelper.isValidMonth(newMonth)) {
                        ValidationState.INVALID
                    } else {
                        ValidationState.VALID
                    }
                },
                KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                width = 66.dp
            )
            Box(
                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {

                MediumText(
                    "/",
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(start = 10.dp, end = 10.dp, top = 8.dp),
                    colorResource(ColorIds.textColor),
                    18.sp
                )
            }

            // The year field ends the focus chain with no down target, and its IME action is Done.
            outlineMediumTextField(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .focusOrder(CvvCode),
                stringResource(ResourceIds.yearHint),
                cardExpiryYearState == ValidationState.VALID || cardExpiryYearState == ValidationState.DEFAULT,
                expiryMessageAddCard,
                year,
                { value: String ->
                    val newExpiryYear =
                        value.take(2)

                    onYearChange(newExpiryYear)

                    // A year must have exactly two characters. Typing "2" gives INVALID until the
                    // second digit arrives, even if isValidYear would accept it.
                    cardExpiryYearState = if (newExpiryYear.isEmpty()) {
                        ValidationState.EMPTY
                    } else if (newExpiryYear.length == 2 && CardNumberHelper.isValidYear(
                            newExpiryYear
                        )
                    ) {
                        ValidationState.VALID
                    } else {
                        ValidationState.INVALID
                    }
                },
                KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                width = 66.dp
            )
        }

        // Once both parts of the expiry date were touched, check the date as a whole
        if (cardExpiryMonthState != ValidationState.DEFAULT && cardExpiryYearState != ValidationState.DEFAULT) {
            // This block appears after the continue button changes untouched expiry fields from
            // DEFAULT to EMPTY, so missing-date errors then show here too.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .padding(
                        start = dimensionResource(DimenIds.horizontalPadding),
                        end = dimensionResource(DimenIds.horizontalPadding)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Whenever both expiry states are VALID or FUTURE, this check overwrites them on
                // every composition, replacing the per-field result with FUTURE or VALID. It reads
                // month and year as passed in by the caller, so it lags a keystroke until the
                // parent feeds the new values back.
                val expiryWellFormed =
                    (cardExpiryMonthState == ValidationState.VALID || cardExpiryMonthState == ValidationState.FUTURE)
                            && (cardExpiryYearState == ValidationState.VALID || cardExpiryYearState == ValidationState.FUTURE)
                // The message was computed before these writes. In the pass that first sets
                // FUTURE, the generic or invalid text is shown, and the state change triggers a
                // recomposition that switches to the future-date text.
                if (expiryWellFormed && !CardUtils.isExpiryValid(month, year)) {
                    cardExpiryMonthState = ValidationState.FUTURE
                    cardExpiryYearState = ValidationState.FUTURE
                    UnderTextFieldError(Modifier, expiryMessageAddCard)
                } else if (expiryWellFormed) {
                    // Resetting to VALID clears a FUTURE left by an earlier date once the
                    // passed-in date passes isExpiryValid, which is what lets the continue button
                    // proceed.
                    cardExpiryMonthState = ValidationState.VALID
                    cardExpiryYearState = ValidationState.VALID
                } else {
                    // An empty or malformed field keeps its own state and message.
                    UnderTextFieldError(Modifier, expiryMessageAddCard)
                }
            }
        }

        // Promoting DEFAULT to EMPTY makes untouched fields fail their valid flag, so pressing
        // continue reveals every missing entry at once.
        TFLButton(
            ButtonColor.PRIMARY_BLUE,
            modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 90.dp),
            buttonText = stringResource(ResourceIds.continueButton),
            description = stringResource(ResourceIds.continueButtonDescription),
            onClick = {
                if (cardNameState == ValidationState.DEFAULT) cardNameState =
                    ValidationState.EMPTY
                if (cardNumberState == ValidationState.DEFAULT) cardNumberState =
                    ValidationState.EMPTY
                if (cardExpiryMonthState == ValidationState.DEFAULT) cardExpiryMonthState =
                    ValidationState.EMPTY
                if (cardExpiryYearState == ValidationState.DEFAULT) cardExpiryYearState =
                    ValidationState.EMPTY
                when {
                    // The first state that is not VALID, in form order, gets focus. FUTURE counts
                    // as not VALID, so an expired date focuses the month field.
                    cardNameState != ValidationState.VALID -> nameInput.requestFocus()
                    cardNumberState != ValidationState.VALID -> cardNumberInput.requestFocus()
                    cardExpiryMonthState != ValidationState.VALID -> ExpiryDate.requestFocus()
                    // CvvCode is the requester attached to the year field.
                    cardExpiryYearState != ValidationState.VALID -> CvvCode.requestFocus()
                    else -> onContinueClicked()
                }
            }
        )
    }
}
