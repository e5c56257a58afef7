/*
 * Shows an error message under a text field: a full-width row with an error icon followed by the
 * message text, placed 14dp below what comes before it.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.StringRes

@Composable
fun UnderTextFieldErrorView(
    modifier: Modifier = Modifier,
    errorMessage: String
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon's content description comes from a string resource, so accessibility services
        // read it separately from the message text.
        Image(
            painter = painterResource(DrawableRes.errorIcon),
            contentDescription = stringResource(StringRes.errorIconDescription),
            modifier = Modifier
                .padding(end = 13.dp)
                .align(Alignment.CenterVertically)
        )

        // Both children center vertically, overriding the row's Top alignment, so the icon stays
        // centered against the text even when their heights differ.
        LightText(
            text = errorMessage,
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterVertically),
            color = colorResource(ColorRes.textColor),
            fontSize = 16.sp
        )
    }
}
