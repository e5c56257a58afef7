/*
 * Renders a card-number entry screen: a centred progress banner while loading, otherwise a column
 * with a heading, two question lines, a numeric text field, a card image, a hint and a continue
 * button. The view holds no state of its own. The caller owns the card number, the error flag and
 * the message, and it receives edits through onInputChanged. The caller must pass the updated
 * value back as cardNumber for the field to change, and continue submits whatever value was last
 * passed back.
 */
package jalletor.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.R
import app.cards.CardNumberHelper
import bottomsheet.Banner
import bottomsheet.ButtonColor
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.TFLButton
import bottomsheet.outlineMediumTextField

/**
 * The modifier is applied only to the outer Box or Column, while inner elements start from a fresh
 * Modifier. This lets the caller's size or padding frame the whole screen without being repeated
 * on each child.
 */
@Composable
fun OysterNumberView(
    isLoading: Boolean, cardNumber: String, isError: Boolean, errorMessage: String,
    onInputChanged: (String) -> Unit, onContinueClicked: (String) -> Unit, modifier: Modifier
) {
    // While isLoading is true none of the form is composed, so the field and button disappear
    // rather than showing as disabled.
    if (isLoading) {
        Box(
            modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            // The Box fills the available space and aligns to the top start by default, but the
            // banner's own align call overrides that and centres it.
            Banner(
                circularProgress = true,
                res = R.string.progress_indicator_description,
                modifier = Modifier
                    .background(colorResource(R.color.progress_background))
                    .align(Alignment.Center)
            )
        }
    } else {
        // Children stack from the top and hug the start edge; only the image and the hint override
        // this with horizontal centring.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading semantics let accessibility services treat this line as the screen's
            // heading and jump to it.
            MediumText(
                stringResource(R.string.oys_heading),
                modifier = Modifier.padding(start = 10.dp)
                    .wrapContentWidth()
                    .semantics { heading() },
                colorResource(R.color.text_primary),
                26.sp
            )
            // The two questions one under the other, each the full width: side by side, the
            // second was squeezed to a letter a line on a narrow screen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 38.dp, end = 10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                MediumText(
                    stringResource(R.string.oys_question1),
                    modifier = Modifier
                        .wrapContentWidth(),
                    colorResource(R.color.text_primary),
                    16.sp
                )
                LightText(
                    stringResource(R.string.oys_question2),
                    modifier = Modifier.wrapContentWidth(),
                    colorResource(R.color.text_primary),
                    16.sp
                )
            }
            // Each edit passes through CardNumberHelper's removeWhitespace before reaching
            // onInputChanged, so the value handed back as cardNumber never carries the typed or
            // pasted whitespace that helper removes.
            outlineMediumTextField(
                modifier = Modifier.padding(top = 8.dp),
                hint = stringResource(R.string.oys_card),
                isError = isError,
                errorMessage,
                cardNumber = cardNumber,
                onValue = {
                    onInputChanged(with(CardNumberHelper) { it.removeWhitespace() })
                },
                keyboardOption = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                )
            )
            // The image is centred horizontally even though the parent column aligns to the start.
            Image(
                painter = painterResource(id = R.drawable.oyster_card),
                contentDescription = stringResource(R.string.oyster_card_image_description),
                modifier = Modifier
                    .padding(top = 48.dp)
                    .align(Alignment.CenterHorizontally)
            )
            // The hint is centred both as a block and line by line, so wrapped lines stay centred
            // under the image.
            LightText(
                text = stringResource(R.string.oyster_hint),
                modifier = Modifier
                    .padding(top = 20.dp)
                    .align(Alignment.CenterHorizontally),
                colorId = colorResource(id = R.color.text_primary),
                textSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // The click sends the cardNumber parameter from the current composition, and checking
            // it and setting isError or errorMessage is left to the caller.
            TFLButton(buttonColor = ButtonColor.PRIMARY_BLUE,
                modifier = Modifier.padding(
                    start = 10.dp,
                    top = 110.dp,
                    end = 10.dp
                ),
                text = stringResource(R.string.button_left_text),
                contentDescription = stringResource(R.string.button_right_text),
                onClick = { onContinueClicked(cardNumber) })
        }
    }
}
