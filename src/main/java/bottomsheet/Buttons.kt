/*
 * Gives TFLButton several entry points so that callers using different argument names all reach
 * one call. AppButton and ActionButton fold their aliases with elvis chains, and the first
 * non-null entry in each chain is passed on, so the order of a chain decides which name wins when
 * a caller sets more than one. TflButtons and Buttons expose wrappers of the same kind as object
 * members. IconTextButton does not call TFLButton; it draws its own row from a BackgroundShape and
 * MediumText.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes

/*
 * Buttons built on [TFLButton]. Screens name the same arguments in several ways (text, colour,
 * size, description, click); a given alias wins over the plain argument.
 */

@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    text: String = "",
    buttonColor: ButtonColor = ButtonColor.PRIMARY_BLUE,
    size: ButtonSize = ButtonSize.LARGE,
    contentDescription: String? = null,
    enabled: Boolean = true,
    buttonName: String? = null,
    buttonText: String? = null,
    label: String? = null,
    userVisibleName: String? = null,
    buttonAction: String? = null,
    accessibilityHint: String? = null,
    color: ButtonColor? = null,
    buttonType: ButtonColor? = null,
    backgroundColor: ButtonColor? = null,
    type: ButtonColor? = null,
    buttonSize: ButtonSize? = null,
    withRippleEffect: Boolean = false,
    onClickAction: (() -> Unit)? = null,
    onPressed: (() -> Unit)? = null,
    onClickPerformed: (() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // Each chain is read left to right, and the plain argument sits last, so it counts only when
    // every alias is null. Example: color = null, buttonType = INFREQUENT_RED and buttonColor =
    // PRIMARY_BLUE give INFREQUENT_RED. The text chain ends in the non-null text, so the label is
    // never null. onClickLabel is still null when none of its three names is given. Only the first
    // non-null click lambda is passed on, and the others are never invoked.
    TFLButton(
        tflButtonType = color ?: buttonType ?: backgroundColor ?: type ?: buttonColor,
        buttonSize = buttonSize ?: size,
        modifier = modifier,
        enabled = enabled,
        buttonText = buttonName ?: buttonText ?: label ?: userVisibleName ?: text,
        onClickLabel = buttonAction ?: accessibilityHint ?: contentDescription,
        onClick = onClickAction ?: onPressed ?: onClickPerformed ?: onClick
    )
}

/**
 * A narrower wrapper: buttonColor, when set, overrides type, and onActionClicked, when set,
 * overrides onClick. Size, text and contentDescription go through unchanged.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String = "",
    type: ButtonColor = ButtonColor.PRIMARY_BLUE,
    size: ButtonSize = ButtonSize.LARGE,
    contentDescription: String? = null,
    enabled: Boolean = true,
    buttonColor: ButtonColor? = null,
    onActionClicked: (() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    TFLButton(
        tflButtonType = buttonColor ?: type,
        buttonSize = size,
        modifier = modifier,
        enabled = enabled,
        buttonText = text,
        onClickLabel = contentDescription,
        onClick = onActionClicked ?: onClick
    )
}

/**
 * A row with an icon and a text, tappable as a whole.
 */
@Composable
fun IconTextButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    textColor: Color = colorResource(ColorRes.linkText),
    padding: Dp = 0.dp,
    backGroundShape: BackgroundShape = BackgroundShape.Single,
    onClick: () -> Unit
) {
    // Modifier order matters here: background and clickable come before padding, so the padding
    // lies inside both the tinted area and the touch target. Moving padding earlier would leave an
    // untinted margin that does not respond to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(ColorRes.linkBackground), backGroundShape.shape())
            .clickable(role = Role.Button) { onClick() }
            .padding(padding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null contentDescription keeps the icon out of what accessibility services announce,
        // so only the text is read. The 8.dp end padding separates the icon from the label.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp)
        )
        // Inside this top-level function, the unqualified name resolves to the package-level
        // MediumText in Texts.kt, not to the FontFamilyHelper member.
        MediumText(text = text, color = textColor, fontSize = 16.sp)
    }
}

/**
 * [TFLButton] and [ActionButton] reached through one object.
 */
object TflButtons {
    /**
     * Every colour, size and text argument is nullable here, so each chain ends in a hard-coded
     * fallback: PRIMARY_BLUE, LARGE and an empty label. linkUrl heads the click-label chain, so
     * when it is set it is used even if accessibilityTag is also given. The call is
     * package-qualified so that it names the top-level function rather than this member.
     */
    @Composable
    fun TFLButton(
        modifier: Modifier = Modifier,
        buttonColor: ButtonColor? = null,
        color: ButtonColor? = null,
        type: ButtonColor? = null,
        size: ButtonSize? = null,
        buttonSize: ButtonSize? = null,
        enabled: Boolean = true,
        text: String? = null,
        buttonText: String? = null,
        title: String? = null,
        shortText: String? = null,
        linkUrl: String? = null,
        accessibilityTag: String? = null,
        fullText: String? = null,
        isBold: Boolean = true,
        addPadding: Boolean = false,
        onClick: () -> Unit = {}
    ) = bottomsheet.TFLButton(
        tflButtonType = buttonColor ?: color ?: type ?: ButtonColor.PRIMARY_BLUE,
        buttonSize = size ?: buttonSize ?: ButtonSize.LARGE,
        modifier = modifier,
        enabled = enabled,
        buttonText = text ?: buttonText ?: title ?: shortText ?: "",
        onClickLabel = linkUrl ?: accessibilityTag ?: fullText,
        isBold = isBold,
        addPadding = addPadding,
        onClick = onClick
    )
}

/**
 * [ActionButton] reached through an object.
 */
object Buttons {
    /**
     * Only five arguments are forwarded, so the target's defaults apply to the rest: a button
     * reached this way is always enabled, has no click label and always uses type for its colour.
     */
    @Composable
    fun ActionButton(
        modifier: Modifier = Modifier,
        text: String = "",
        type: ButtonColor = ButtonColor.PRIMARY_BLUE,
        size: ButtonSize = ButtonSize.LARGE,
        onClick: () -> Unit = {}
    ) = bottomsheet.ActionButton(modifier = modifier, text = text, type = type, size = size, onClick = onClick)
}
