/*
 * Forwards to the text composables of Texts.kt through object members, for callers that reach them
 * as FontFamilyHelper or StyledText. Each member resolves its own aliases before the call, so the
 * accepted names differ from member to member and from the top-level functions. Each call is
 * package-qualified so it names the top-level function rather than the member that shares its
 * name.
 */
package bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import app.resources.ColorRes

/**
 * The text styles of Texts.kt, reached through one object.
 */
typealias StyledText = FontFamilyHelper

object FontFamilyHelper {

    /**
     * string replaces text, and textColor replaces color. Among the sizes, textSize wins, then
     * sizeInSp, then textSizeSp, and fontSize is used only when all three are null. lineHeight and
     * style are not exposed, so the target's defaults apply.
     */
    @Composable
    fun MediumText(
        text: String = "",
        modifier: Modifier = Modifier,
        color: Color = colorResource(ColorRes.textColor),
        fontSize: TextUnit = TextUnit.Unspecified,
        textAlign: TextAlign? = null,
        string: String? = null,
        textColor: Color? = null,
        textSize: TextUnit? = null,
        sizeInSp: TextUnit? = null,
        textSizeSp: TextUnit? = null
    ) = bottomsheet.MediumText(
        text = string ?: text,
        modifier = modifier,
        color = textColor ?: color,
        fontSize = textSize ?: sizeInSp ?: textSizeSp ?: fontSize,
        textAlign = textAlign
    )

    /**
     * Unlike MediumText above, sizeInSp is not accepted. style is passed through, and when it is
     * null the target falls back to the ambient LocalTextStyle.
     */
    @Composable
    fun LightText(
        text: String = "",
        modifier: Modifier = Modifier,
        color: Color = colorResource(ColorRes.textColor),
        fontSize: TextUnit = TextUnit.Unspecified,
        textAlign: TextAlign? = null,
        style: TextStyle? = null,
        string: String? = null,
        textColor: Color? = null,
        textSize: TextUnit? = null,
        textSizeSp: TextUnit? = null
    ) = bottomsheet.LightText(
        text = string ?: text,
        modifier = modifier,
        color = textColor ?: color,
        fontSize = textSize ?: textSizeSp ?: fontSize,
        textAlign = textAlign,
        style = style
    )

    /**
     * There is no text alias; textSizeSp overrides fontSize, and lineHeight goes through
     * unchanged.
     */
    @Composable
    fun RegularText(
        text: String = "",
        modifier: Modifier = Modifier,
        color: Color = colorResource(ColorRes.textColor),
        fontSize: TextUnit = TextUnit.Unspecified,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        textColor: Color? = null,
        textSizeSp: TextUnit? = null
    ) = bottomsheet.RegularText(
        text = text,
        modifier = modifier,
        color = textColor ?: color,
        fontSize = textSizeSp ?: fontSize,
        textAlign = textAlign,
        lineHeight = lineHeight
    )

    /**
     * A straight pass-through. hide and onClicked are not exposed, so the text is always drawn and
     * a tap always goes to onClick.
     */
    @Composable
    fun MediumTextAsButton(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = colorResource(ColorRes.actionText),
        fontSize: TextUnit = TextUnit.Unspecified,
        textAlign: TextAlign? = null,
        contentDescription: String = "",
        onClick: () -> Unit
    ) = bottomsheet.MediumTextAsButton(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        textAlign = textAlign,
        contentDescription = contentDescription,
        onClick = onClick
    )
}
