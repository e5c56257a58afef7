/*
 * Draws a flat Material button whose colours, border, shape, height and label size come from a
 * ButtonColor and a ButtonSize. Many optional alias parameters are resolved by Elvis chains into
 * the values actually used, shadowing the originals. Pressed state is collected from the button's
 * own interaction source and picks the pressed colour resources, while the disabled state
 * overrides both background and text colours. Taps reach onClick through both the Button and a
 * clickable modifier, and each path checks enabled first.
 */
package bottomsheet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.ColorRes

@Composable
fun TFLButton(
    tflButtonType: ButtonColor = ButtonColor.PRIMARY_BLUE,
    buttonSize: ButtonSize = ButtonSize.LARGE,
    modifier: Modifier = Modifier,
    enabled:Boolean = true,
    buttonText:String = "",
    onClickLabel:String? = null,
    // The same values under the names other screens use; a given alias wins.
    buttonColor: ButtonColor? = null,
    color: ButtonColor? = null,
    type: ButtonColor? = null,
    size: ButtonSize? = null,
    isEnabled: Boolean? = null,
    text: String? = null,
    buttonLabel: String? = null,
    content: String? = null,
    title: String? = null,
    shortText: String? = null,
    contentDescription: String? = null,
    description: String? = null,
    accessibilityText: String? = null,
    accessibilityTag: String? = null,
    linkUrl: String? = null,
    fullText: String? = null,
    isBold: Boolean = true,
    addPadding: Boolean = false,
    buttonModifier: Modifier? = null,
    onClickListener: (() -> Unit)? = null,
    onClicked: (() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // The first non-null alias wins in the order written, so with buttonColor null and color set,
    // color is used; tflButtonType applies only when all three are null.
    val tflButtonType = buttonColor ?: color ?: type ?: tflButtonType
    val buttonSize = size ?: buttonSize
    val enabled = isEnabled ?: enabled
    val buttonText = text ?: buttonLabel ?: content ?: title ?: shortText ?: buttonText
    // The six accessibility aliases likewise outrank the original onClickLabel, and
    // contentDescription outranks linkUrl.
    val onClickLabel = contentDescription ?: description ?: accessibilityText ?: accessibilityTag ?: linkUrl
        ?: fullText ?: onClickLabel
    val onClick = onClickListener ?: onClicked ?: onClick
    // Remembered so the same source survives recomposition; it is handed to Button, so isPressed
    // follows presses on the button itself.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    val isPressed by mutableInteractionSource.collectIsPressedAsState()
    // A non-null buttonModifier replaces modifier entirely rather than being combined with it;
    // composed lets remember run inside the modifier.
    val modifierWithClick = (buttonModifier ?: modifier).composed {
        // Separate source so the click modifier does not drive the button's pressed state
        val clickInteractionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = clickInteractionSource,
            indication = null, // Remove the indication
            onClickLabel = onClickLabel, // Set the click label for accessibility
            role = Role.Button, // Set the semantic role for accessibility
            onClick = {
                if (enabled) {
                    // The clickable is never disabled itself, so this captured enabled check is
                    // what stops clicks on a disabled button.
                    onClick()
                }
            }
        )
    }
    // Only LARGE buttons stretch to full width, while every size gets a minimum height from
    // minHeight().
    val modifier = if (buttonSize == ButtonSize.LARGE) modifierWithClick.heightIn(min = buttonSize.minHeight()).fillMaxWidth()
    else modifierWithClick.heightIn(min = buttonSize.minHeight())


    val backgroundColor = when{
        // Disabled is tested before pressed, so a disabled button never shows the pressed colour.
        !enabled -> colorResource(id = ColorRes.disabledButtonBackground)

        isPressed -> colorResource(id = tflButtonType.pressedBackgroundRes())
        else -> colorResource(id = tflButtonType.backgroundRes())
    }

    val buttonColors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor)
    // Every other type gets a zero-width transparent stroke, so Button always receives a border
    // value.
    val border = if (tflButtonType == ButtonColor.SECONDARY_OUTLINE) BorderStroke(1.dp, Color.Black) else BorderStroke(0.dp, Color.Transparent)


    // All three elevations are zero, so the button stays flat when idle, pressed or disabled.
    Button(
        onClick = {
            if (enabled){
                onClick.invoke()
            }
        },
        modifier = modifier,
        interactionSource =  mutableInteractionSource,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp
        ),
        shape =  RoundedCornerShape(buttonSize.cornerRadius()),
        border = border,
        colors = buttonColors
    ) {
            // This uses the same precedence as the background, with disabled first, then pressed,
            // then the type's normal content colour.
            val contentColor = when {
             !enabled -> colorResource(id = ColorRes.disabledButtonText)
                isPressed -> colorResource(id = tflButtonType.pressedContentRes())
                else -> colorResource(id = tflButtonType.contentRes())
            }

            // The label uses the resolved text and the size's text size, centred within the
            // button.
            MediumText(
                text = buttonText,
                color = contentColor,
                fontSize = buttonSize.textSize(),
                textAlign = TextAlign.Center

            )


    }
}
