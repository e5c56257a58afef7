/*
 * Draws one full-width, tappable link row in a bottom sheet. The row has a title on the left, a
 * hint badge, and an icon at the end, on a shaped background. LinkWithHint only renames its
 * arguments for the screens and forwards them to drawLinkWithHint. It defaults to an unselected
 * hint and the Single shape. The only state is isSelected, which swaps the badge's colours.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes

/**
 * Builds the row from the caller's modifier and three fixed colour resources. The title and hint
 * are drawn by FontFamilyHelper.RegularText, positionally given text, modifier, colour and size.
 */
@Composable
fun drawLinkWithHint(modifier: Modifier, linkTitle: String, linkHint: String, iconRes: Int,
                     isSelected: Boolean, backgroundShapeType: BackgroundShape,
                     onLinkClicked: () -> Unit) {
    // Padding comes before background and clickable, so the 10dp above and below sits outside the
    // coloured shape and cannot be tapped. This spaces stacked rows apart.
    Row(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 10.dp)
        .background(colorResource(ColorRes.linkBackground), backgroundShapeType.shape())
        .clickable {
            // One handler covers the whole shaped area, including the badge and icon, which have
            // no click handlers of their own.
            onLinkClicked()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // The unweighted icon is measured first, and the title, spacer and hint share what is left
        // in a 1 : 1.1 : 1 ratio. For example, 310dp left over gives about 100dp, 110dp and 100dp.
        FontFamilyHelper.RegularText(linkTitle, modifier = Modifier
            .weight(1f)
            .padding(start = 18.dp, top = 20.dp, end = 0.dp, bottom = 20.dp),
            colorResource(ColorRes.linkText),
            18.sp)
        // The spacer only takes width, pushing the badge toward the icon.
        Spacer(
            modifier = Modifier
                .weight(1.1f)
        )
        // The hint is drawn as a badge whose colours invert when selected
        FontFamilyHelper.RegularText(linkHint, modifier = Modifier
            .weight(1f)
            .align(Alignment.CenterVertically)
            .background(colorResource(if (isSelected) ColorRes.selectedHintBackground else ColorRes.hintBackground), backgroundShapeType.shape())
            .padding(start = 2.dp, top = 2.dp, end = 2.dp, bottom = 2.dp),
            colorResource(if (isSelected) ColorRes.linkBackground else ColorRes.linkText),
            16.sp, textAlign = TextAlign.Center)
        // The icon keeps its own size with a 7dp end gap and is centred vertically, while the
        // title stays aligned to the top.
        Image(painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 7.dp))
    }
}

/**
 * [drawLinkWithHint] under the names the screens use; showHintTextStyle marks the hint as chosen.
 */
@Composable
fun LinkWithHint(
    modifier: Modifier = Modifier,
    textItem: String,
    hintText: String,
    drawableStart: Int,
    showHintTextStyle: Boolean = false,
    backGroundShape: BackgroundShape = BackgroundShape.Single,
    onLinkWithHintClick: () -> Unit
) {
    // Each argument is passed straight through, with no checks on empty text or resource ids.
    drawLinkWithHint(
        modifier = modifier,
        linkTitle = textItem,
        linkHint = hintText,
        iconRes = drawableStart,
        isSelected = showHintTextStyle,
        backgroundShapeType = backGroundShape,
        onLinkClicked = onLinkWithHintClick
    )
}
