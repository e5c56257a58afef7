/*
 * Draws a permission prompt as a rounded bubble card, with centered description text above a small
 * secondary-white action button on the end edge. The caller supplies both strings and the click
 * handler, which defaults to a no-op.
 */
package notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import resources.Colors

import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.Buttons
import bottomsheet.FontFamilyHelper

@Composable
fun PermissionsBubble(
    description: String,
    buttonText: String,
    onClick: () -> Unit = {},
) {
    // The background comes after the padding, so it fills only the area inside the 12dp margin,
    // not the margin itself.
    Column(modifier = Modifier.padding(12.dp).fillMaxWidth().background(colorResource(id = Colors.bubbleOuterBackground))) {
        Column(
            modifier =
                Modifier.background(
                    color = colorResource(id = Colors.bubbleBackground),
                    shape = RoundedCornerShape(18.dp),
                ),
        ) {
            // The 30dp start inset pairs with the text's 30dp end padding, so the centered text
            // sits evenly between both edges. Merging descendants lets accessibility services
            // treat the text and button as one node.
            Column(
                modifier =
                    Modifier
                        .padding(start = 30.dp)
                        .fillMaxWidth()
                        .semantics(mergeDescendants = true) {},
            ) {
                FontFamilyHelper.RegularText(
                    text = description,
                    fontSize = 16.sp,
                    color = colorResource(id = Colors.bubbleText),
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp,
                    modifier =
                        Modifier
                            .padding(top = 20.dp, end = 30.dp, bottom = 12.dp)
                            .wrapContentWidth(),
                )
                // Alignment.End pushes the button to the trailing edge, and its 12dp end padding
                // keeps it off the bubble border.
                Buttons.ActionButton(
                    type = ButtonColor.SECONDARY_WHITE,
                    size = ButtonSize.SMALL,
                    modifier = Modifier.align(alignment = Alignment.End).padding(start = 12.dp, top = 9.dp, end = 12.dp, bottom = 9.dp),
                    text = buttonText,
                ) { onClick() }
            }
        }
    }
}
