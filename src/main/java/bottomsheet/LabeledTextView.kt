/*
 * Draws a full-width tappable row with a title on the left and a value on the right, over a
 * surface-coloured background whose shape comes from a BackgroundShape. LabeledTextView renames
 * its arguments and passes them to show, which builds the Row. A tap anywhere in the row calls the
 * single click callback.
 */
package bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes

@Composable
fun show(
    modifier: Modifier,
    title: String,
    textValue: String,
    backgroundShapeType: BackgroundShape,
    onValueClicked: () -> Unit
) {
    // SpaceBetween pushes the title to the start edge and the value to the end edge. With Top
    // alignment and the same 20dp top padding on both texts, their tops line up even though one is
    // 18sp and the other 16sp.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(id = ColorRes.surface), backgroundShapeType.shape())
            // Clickable row without a ripple indication
            .composed {
                // remember inside composed gives each row that uses this modifier its own
                // MutableInteractionSource and keeps it across recompositions.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null, onClick = onValueClicked
                )
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The title has an 18dp start inset and the value an 18dp end inset, so the row's content
        // sits symmetrically inside the background shape.
        FontFamilyHelper.RegularText(
            title,
            Modifier
                .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
                .wrapContentWidth(),
            colorResource(id = ColorRes.text),
            18.sp,
        )

        FontFamilyHelper.LightText(
            textValue,
            Modifier
                .padding(top = 20.dp, end = 18.dp, bottom = 20.dp)
                .wrapContentWidth(),
            colorResource(id = ColorRes.text),
            16.sp
        )
    }
}

/**
 * [show] under the names the screens use: value is the title, secondaryText the value shown.
 */
@Composable
fun LabeledTextView(
    modifier: Modifier = Modifier,
    value: String,
    secondaryText: String,
    backgroundShape: BackgroundShape = BackgroundShape.Single,
    onClicked: () -> Unit
) {
    // The defaults (empty Modifier, Single shape) are applied here, because show declares none for
    // these parameters.
    show(
        modifier = modifier,
        title = value,
        textValue = secondaryText,
        backgroundShapeType = backgroundShape,
        onValueClicked = onClicked
    )
}
