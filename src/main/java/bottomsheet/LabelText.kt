/*
 * Draws form labels: two overloads route text through MediumText and one draws a bordered label
 * with Material Text. The padded overload changes only accessibility, adding a required or
 * optional suffix to the description, while the other passes colour and size on unchanged apart
 * from the alias override.
 */
package bottomsheet

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.resources.ColorRes
import app.resources.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun LabelText(text: String, optional: Boolean, modifier: Modifier = Modifier) {
    // The suffix is read by screen readers but never shown; for text "Name" with optional false,
    // the description is "Name" directly followed by the required-label string, with no space
    // added.
    val postfix = if (optional) stringResource(StringRes.optionalLabel) else stringResource(StringRes.requiredLabel)
    MediumText(
        text,
        modifier = modifier.padding(start = 10.dp, top = 21.dp, end = 10.dp, bottom = 8.dp)
            .semantics { contentDescription = "$text$postfix" },
        fontSize = 16.sp
    )
}

/**
 * A title label drawn as given: no padding and no optional or required suffix of its own. The
 * colour and size come as color/fontSize or textColor/textSize; a named alias wins.
 */
@Composable
fun LabelText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = colorResource(ColorRes.textColor),
    fontSize: TextUnit = TextUnit.Unspecified,
    textColor: Color? = null,
    textSize: TextUnit? = null
) {
    MediumText(
        text,
        modifier = modifier,
        color = textColor ?: color,
        fontSize = textSize ?: fontSize
    )
}

@Composable
fun OutlinedLabelText(text: String, modifier: Modifier = Modifier) {
    // Border is applied before padding, so the 6dp by 4dp padding sits inside the 1dp black
    // outline rather than outside it.
    Text(
        text,
        modifier = modifier
            .border(1.dp, Color.Black, RoundedCornerShape(6.dp))
            .padding(horizontal = 6.dp, vertical = 4.dp)
            .semantics { contentDescription = text },
        fontSize = 16.sp
    )
}
