package components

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
import bottomsheet.BackgroundShape
import bottomsheet.FontFamilyHelper

/**
 * A tappable row of a grouped card: the text, then [icon] at the end. [borderPosition] says where
 * the row sits in its group, so only the group's outer corners are rounded.
 */
@Composable
fun ActionRow(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    borderPosition: BackgroundShape = BackgroundShape.Single,
    onClick: () -> Unit
) {
    Row(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(colorResource(ColorRes.linkBackground), borderPosition.shape())
        .clickable(role = Role.Button) {
            onClick()
        },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the text all width left after the icon.
        FontFamilyHelper.RegularText(text, Modifier
            .weight(1f)
            .padding(start = 18.dp, top = 20.dp, end = 0.dp, bottom = 20.dp),
            colorResource(ColorRes.linkText),
            18.sp)
        Image(painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(end = 17.dp))
    }
}
