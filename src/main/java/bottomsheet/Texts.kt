/*
 * Renders the app's styled texts through one private BrandText, which fixes the brand font family
 * and takes the weight from its caller. The public functions differ only in weight, default colour
 * and the aliases they accept. Each folds its aliases with elvis chains before that single call,
 * and the ambient LocalTextStyle applies when no style is given. RobotoText is the one function
 * that bypasses BrandText.
 */
package bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import app.resources.ColorRes

/*
 * The app's text styles: one font family in light, regular and medium weight. Screens name the
 * same arguments in several ways (string/title/stringToDisplay for the text, textColor/fontColor/
 * colorId for the colour, textSize/size/sizeInSp/textSizeSp for the size); a named alias wins over
 * the plain argument when both are given.
 */

@Composable
fun MediumText(
    text: String = "",
    modifier: Modifier = Modifier,
    color: Color = colorResource(ColorRes.textColor),
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle? = null,
    string: String? = null,
    title: String? = null,
    stringToDisplay: String? = null,
    textColor: Color? = null,
    fontColor: Color? = null,
    colorId: Color? = null,
    textSize: TextUnit? = null,
    size: TextUnit? = null,
    sizeInSp: TextUnit? = null,
    textSizeSp: TextUnit? = null,
    textAlignment: TextAlign? = null
) {
    // BrandText is called positionally, so the argument order must match its parameters: text,
    // modifier, colour, size, weight, alignment, line height, style. Chain order settles ties
    // between aliases: with title = A and string = B, B is shown. textAlignment overrides
    // textAlign.
    BrandText(
        string ?: title ?: stringToDisplay ?: text,
        modifier,
        textColor ?: fontColor ?: colorId ?: color,
        textSize ?: size ?: sizeInSp ?: textSizeSp ?: fontSize,
        FontWeight.Medium,
        textAlignment ?: textAlign,
        lineHeight,
        style
    )
}

/**
 * Accepts fontText as a fourth text alias, but it has neither size nor sizeInSp, and no
 * textAlignment, so alignment comes only from textAlign.
 */
@Composable
fun LightText(
    text: String = "",
    modifier: Modifier = Modifier,
    color: Color = colorResource(ColorRes.textColor),
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle? = null,
    string: String? = null,
    title: String? = null,
    stringToDisplay: String? = null,
    fontText: String? = null,
    textColor: Color? = null,
    fontColor: Color? = null,
    colorId: Color? = null,
    textSize: TextUnit? = null,
    textSizeSp: TextUnit? = null
) {
    BrandText(
        string ?: title ?: stringToDisplay ?: fontText ?: text,
        modifier,
        textColor ?: fontColor ?: colorId ?: color,
        textSize ?: textSizeSp ?: fontSize,
        FontWeight.Light,
        textAlign,
        lineHeight,
        style
    )
}

/**
 * Only stringToDisplay can replace text; the weight is FontWeight.Normal.
 */
@Composable
fun RegularText(
    text: String = "",
    modifier: Modifier = Modifier,
    color: Color = colorResource(ColorRes.textColor),
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle? = null,
    stringToDisplay: String? = null,
    textColor: Color? = null,
    fontColor: Color? = null,
    colorId: Color? = null,
    textSize: TextUnit? = null,
    textSizeSp: TextUnit? = null,
    textAlignment: TextAlign? = null
) {
    BrandText(
        stringToDisplay ?: text,
        modifier,
        textColor ?: fontColor ?: colorId ?: color,
        textSize ?: textSizeSp ?: fontSize,
        FontWeight.Normal,
        textAlignment ?: textAlign,
        lineHeight,
        style
    )
}

/**
 * Screen and section titles: medium weight.
 */
@Composable
fun TitleText(
    text: String = "",
    modifier: Modifier = Modifier,
    color: Color = colorResource(ColorRes.titleText),
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    textSize: TextUnit? = null
) {
    // No lineHeight or style is passed, so the Unspecified line height and the ambient style from
    // BrandText apply.
    BrandText(text, modifier, color, textSize ?: fontSize, FontWeight.Medium, textAlign)
}

/**
 * Running text: light weight.
 */
@Composable
fun BodyText(
    text: String = "",
    modifier: Modifier = Modifier,
    color: Color = colorResource(ColorRes.bodyText),
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    textColor: Color? = null,
    textSize: TextUnit? = null
) {
    // textColor overrides color, which defaults to the body text colour resource; no other alias
    // is accepted.
    BrandText(text, modifier, textColor ?: color, textSize ?: fontSize, FontWeight.Light, textAlign)
}

/**
 * Text in the platform's sans-serif face, used where digits must line up (card numbers).
 */
@Composable
fun RobotoText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = colorResource(ColorRes.textColor),
    fontSize: TextUnit = TextUnit.Unspecified
) {
    // Calls the platform Text directly with FontFamily.SansSerif, so no weight is set and the
    // ambient text style applies.
    Text(text, modifier, color, fontSize, fontFamily = FontFamily.SansSerif)
}

/**
 * Medium text that acts as a button: it reads as a button to accessibility services and is not
 * drawn at all while [hide] is true.
 */
@Composable
fun MediumTextAsButton(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = colorResource(ColorRes.actionText),
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    contentDescription: String = "",
    hide: Boolean = false,
    onClicked: (() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // Returns before any layout, so a hidden button takes no space and cannot be reached by
    // accessibility services.
    if (hide) return
    // An empty contentDescription falls back to the visible text, so the spoken label is empty
    // only when the text is.
    val description = contentDescription.ifEmpty { text }
    // semantics and clickable are appended to the caller's modifier. The click lambda picks
    // onClicked over onClick each time a tap happens.
    BrandText(
        text,
        modifier
            .semantics { this.contentDescription = description }
            .clickable(role = Role.Button) { (onClicked ?: onClick)() },
        color,
        fontSize,
        FontWeight.Medium,
        textAlign
    )
}

/**
 * The one place where the font family and the style fallback are set; a change here affects every
 * text function except RobotoText.
 */
@Composable
private fun BrandText(
    text: String,
    modifier: Modifier,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    textAlign: TextAlign?,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle? = null
) {
    // Explicit color, fontSize, fontWeight, textAlign and lineHeight take precedence over the
    // matching fields of style. Unspecified values and a null alignment fall back to the values in
    // style.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = BrandFonts.primaryFamily,
        textAlign = textAlign,
        lineHeight = lineHeight,
        style = style ?: LocalTextStyle.current
    )
}
