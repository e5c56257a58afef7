/*
 * Draws a tappable link row and gives other composables extra names. The top-level LinkView lays
 * out its title and trailing icon itself, on a shape taken from BackgroundShape. The LinkView
 * object and UnderTextFieldError only rename arguments and forward them to showLink and
 * UnderTextFieldErrorView.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes

/**
 * A link row with a title and a trailing icon.
 */
@Composable
fun LinkView(
    text: String,
    modifier: Modifier = Modifier,
    icon: Int,
    backgroundShape: BackgroundShape = BackgroundShape.Single,
    onClick: () -> Unit
) {
    // SpaceBetween pushes the text to the start and the icon to the end. Background and clickable
    // span the full width, so the whole row is the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(ColorRes.linkBackground), backgroundShape.shape())
            .clickable(role = Role.Button) { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The vertical padding sits on the text alone, so the text sets the row height: its line
        // plus 20.dp above and 20.dp below.
        RegularText(
            text = text,
            modifier = Modifier
                .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
                .wrapContentWidth(),
            color = colorResource(ColorRes.linkText),
            fontSize = 18.sp
        )
        // With a null contentDescription, only the text is announced by accessibility services.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(start = 18.dp, end = 17.dp)
        )
    }
}

/**
 * [UnderTextFieldErrorView] under the names the forms use.
 */
@Composable
fun UnderTextFieldError(
    modifier: Modifier = Modifier,
    errorMessage: String = "",
    text: String? = null
) = UnderTextFieldErrorView(modifier = modifier, errorMessage = text ?: errorMessage)

/**
 * [bottomsheet.showLink] under the names the history screens use. Without showArrow the row has
 * no trailing icon.
 */
object LinkView {
    @Composable
    fun showLink(
        modifier: Modifier = Modifier,
        title: String,
        subTitle: String = "",
        iconRes: Int?,
        showArrow: Boolean = true,
        shape: BackgroundShape = BackgroundShape.Single,
        onClick: () -> Unit
    ) {
        // takeIf passes iconRes only when showArrow is true, and null otherwise. Example:
        // showArrow = false with a non-null iconRes still passes icon = null. iconRes may itself
        // be null even when showArrow is true.
        bottomsheet.showLink(
            modifier = modifier,
            linkTitle = title,
            linkSubtitle = subTitle,
            icon = iconRes.takeIf { showArrow },
            backgroundShapeType = shape,
            onLinkClicked = onClick
        )
    }
}
