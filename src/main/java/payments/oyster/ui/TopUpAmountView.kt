/*
 * Draws one tappable top-up tile that shows an amount in pounds and switches its colours between
 * disabled, pressed and resting states. A remembered pressed flag, set and cleared from raw touch
 * events, drives the background, border and text colours. The measured button size is kept so that
 * a release can be checked against the button's bounds. The click modifier, the button's own
 * onClick and the touch filter each go through onTopUpAmountClick, which picks the callback.
 */
package payments.oyster.ui

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bottomsheet.FontFamilyHelper
import resources.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TopUpAmountView(
    amount: Int,
    disabled: Boolean = false,
    onClickEnabled: (Int) -> Unit,
    onClickDisabled:(() -> Unit)
) {
    // The spoken description uses separate string resources for enabled and disabled tiles, and
    // each is given the same formatted amount, so an amount of 20 becomes "£20".
    var label = if(disabled.not()) stringResource(
        R.string.top_up_amount_content_description,
        "£$amount"
    ) else stringResource(
        R.string.top_up_amount_disabled_content_description,
        "£$amount"
    )
    // Each write to this remembered flag recomposes the tile, so the colours follow the finger.
    val pressState = remember { mutableStateOf(false) }
    // This holds pixels, not dp, and stays zero until onSizeChanged reports a measurement; until
    // then the bounds check passes only for a release at exactly 0,0.
    val buttonSize = remember { mutableStateOf(IntSize.Zero) }
    val cardModifier2 = Modifier
    // The card sits in 6 dp of padding at 90 by 65 dp, and its colours check disabled first, then
    // pressed, then fall back to white, so a disabled tile never shows the pressed colours.
    val cardModifier =
        Modifier
            .padding(6.dp)
            .width(90.dp)
            .height(65.dp)
            .background(
                color = if(disabled) colorResource(
                    R.color.top_up_amount_disabled
                ) else if (pressState.value) colorResource(R.color.top_up_amount_pressed_background) else Color.White,
                shape = RoundedCornerShape(10.dp)
            ).border(
                width = 2.dp,
                color = if (disabled) colorResource(R.color.top_up_amount_disabled) else if (pressState.value) colorResource(R.color.top_up_amount_pressed_accent) else Color.White,
                shape = RoundedCornerShape(10.dp)
            )

    Box(
        modifier = cardModifier,
        contentAlignment = Alignment.Center
    ) {
        TextButton(
            modifier = cardModifier2.background(
                color = if(disabled) colorResource(
                    R.color.top_up_amount_disabled
                ) else if (pressState.value) colorResource(R.color.top_up_amount_pressed_background) else Color.White,
                shape = RoundedCornerShape(10.dp)
            ).clickable(
                onClickLabel = stringResource(R.string.top_up_amount_click_label),
                role = Role.Button,
                onClick = {
                    onTopUpAmountClick(amount, disabled, onClickEnabled, onClickDisabled)
                },
            ).onSizeChanged { buttonSize.value = it }.pointerInteropFilter {
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressState.value = true
                    }

                    // The press is cleared before the bounds test, so a release outside the button
                    // still resets the colours. For example, on a 200 by 150 px button a release
                    // at x 210 fails the width test and invokes no callback.
                    MotionEvent.ACTION_UP -> {
                        pressState.value = false
                        // This fires on every release inside the button, even when disabled;
                        // onTopUpAmountClick routes a disabled amount to onClickDisabled.
                        if (it.x >= 0f && it.y >= 0f && it.x <= buttonSize.value.width && it.y <= buttonSize.value.height) {
                            onTopUpAmountClick(amount, disabled, onClickEnabled, onClickDisabled)
                        }
                    }

                    // A cancelled gesture clears the press without invoking any callback.
                    MotionEvent.ACTION_CANCEL -> {
                        pressState.value = false
                    }
                }
                // Returning true marks every event as handled by this filter, whatever its action.
                true
            }.semantics(mergeDescendants = false) {
                // This label replaces the button's description for accessibility and is not merged
                // with its children.
                contentDescription = label
            },
            onClick = {
                onTopUpAmountClick(amount, disabled, onClickEnabled, onClickDisabled)
            }
        ) {
            // The text colour follows the same order as the card, but it is black at rest.
            FontFamilyHelper.MediumText(
                text = "£$amount",
                color = if (disabled) colorResource(R.color.top_up_amount_disabled_text) else if (pressState.value) colorResource(
                    R.color.top_up_amount_pressed_accent
                ) else Color.Black,
                textAlign = TextAlign.Center,
                fontSize = 26.sp
            )
        }
    }
}

// A disabled amount reports through onClickDisabled; an enabled one passes the amount on.
fun onTopUpAmountClick(
    amount: Int,
    disabled: Boolean,
    onClickEnabled: (Int) -> Unit,
    onClickDisabled: () -> Unit
) {
    // The disabled callback takes no argument, so the amount reaches only the enabled callback.
    if (disabled) onClickDisabled.invoke()
    else onClickEnabled.invoke(amount)
}
