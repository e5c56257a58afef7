/*
 * Renders a rounded, full-width option whose fill, border and text colour depend on an isSelected
 * flag, and reports taps through a callback without storing selection itself. The caller owns the
 * selected state and must pass the new value back for the look to change. OutlinedSelectableButton
 * maps semanticText and onSelectionChanged onto OutlinedSelectableButtonView, and
 * outlinedSelectableButton maps its own parameter names onto OutlinedSelectableButton. Both
 * wrappers therefore reach the same view with the default 52 dp height.
 */
package bottomsheet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.R

@Composable
fun OutlinedSelectableButtonView(
    text: String,
    talkBackText: String,
    modifier: Modifier,
    height: Dp = 52.dp,
    isSelected: Boolean,
    onSelected: () -> Unit,
) {
    // The caller's modifier comes first, then width and height. The border is placed after the
    // background so it draws over it on the same 8 dp rounded shape.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(height)
                .background(
                    if (isSelected) colorResource(R.color.selected_background) else Color.White,
                    shape = RoundedCornerShape(8.dp),
                )
                .composed {
                    // Clickable without ripple feedback
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClickLabel = talkBackText,
                        role = Role.Button,
                    ) {
                        // Runs on every tap, even when the option is already selected, because
                        // this view never changes isSelected itself.
                        onSelected()
                    }
                }
                .border(
                    BorderStroke(1.dp, if (isSelected) colorResource(R.color.selected_accent) else Color.Transparent),
                    RoundedCornerShape(8.dp),
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Aligning to Center overrides the Box's TopStart content alignment. The 3 dp end padding
        // moves the text slightly left of true centre.
        FontFamilyHelper.MediumText(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .padding(end = 3.dp)
                    .align(Alignment.Center),
            text = text,
            color = if (isSelected) colorResource(R.color.selected_accent) else colorResource(R.color.unselected_text),
            fontSize = 21.sp,
        )
    }
}

/**
 * [OutlinedSelectableButtonView] under the names the travelcard screens use.
 */
@Composable
fun OutlinedSelectableButton(
    text: String,
    semanticText: String,
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    onSelectionChanged: () -> Unit
) {
    // height is not passed, so buttons built through this wrapper always use the 52 dp default.
    OutlinedSelectableButtonView(
        text = text,
        talkBackText = semanticText,
        modifier = modifier,
        isSelected = isSelected,
        onSelected = onSelectionChanged
    )
}

/**
 * travelCard becomes the accessibility click label, not visible text, and latestSelectedOption
 * alone decides the selected look.
 */
@Composable
fun outlinedSelectableButton(
    buttonText: String,
    travelCard: String,
    modifier: Modifier = Modifier,
    latestSelectedOption: Boolean,
    onChecked: () -> Unit
) = OutlinedSelectableButton(
    text = buttonText,
    semanticText = travelCard,
    modifier = modifier,
    isSelected = latestSelectedOption,
    onSelectionChanged = onChecked
)
