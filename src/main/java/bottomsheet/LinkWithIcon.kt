/*
 * Draws one full-width, tappable link row with a leading icon, a title and a trailing icon on a
 * shaped background. LinkWithIcon renames the arguments for the screens and forwards them to
 * drawLinkWithIcon, defaulting to the Single shape.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
 * Unlike the hint row, this row adds no outer vertical padding, so its height comes from the
 * title's 20dp top and bottom padding.
 */
@Composable
fun drawLinkWithIcon(modifier: Modifier, leadingIconRes: Int, linkTitle:String, trailingIconRes: Int,
                     backgroundShapeType: BackgroundShape,
                     onLinkClicked:()->Unit){
    // The clickable uses Role.Button and a null label, so accessibility services announce the row
    // as a button.
    Row(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(colorResource(ColorRes.linkBackground), backgroundShapeType.shape())
        .clickable(onClickLabel = null, role = Role.Button){
            onLinkClicked()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // Both icons are unweighted and measured at their own size, with 13dp before the leading
        // one.
        Image(painterResource(leadingIconRes),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 13.dp))
        // With the only weight, the title fills all width between the icons, pushing the trailing
        // icon to the far end.
        FontFamilyHelper.RegularText(linkTitle, Modifier
            .weight(1f)
            .padding(start = 13.dp, top = 20.dp, end = 0.dp, bottom = 20.dp),
            colorResource(ColorRes.linkText),
            18.sp)
        // The trailing icon is inset 17dp from the row's end and centred vertically.
        Image(painterResource(trailingIconRes),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 17.dp))
    }
}

/**
 * [drawLinkWithIcon] under the names the screens use.
 */
@Composable
fun LinkWithIcon(
    modifier: Modifier = Modifier,
    iconRes: Int,
    title: String,
    trailingIconRes: Int,
    backgroundRes: BackgroundShape = BackgroundShape.Single,
    onClick: () -> Unit
) {
    // Despite its name, backgroundRes is a BackgroundShape and becomes the row's background shape.
    drawLinkWithIcon(
        modifier = modifier,
        leadingIconRes = iconRes,
        linkTitle = title,
        trailingIconRes = trailingIconRes,
        backgroundShapeType = backgroundRes,
        onLinkClicked = onClick
    )
}
