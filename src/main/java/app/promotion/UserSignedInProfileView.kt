/*
 * Renders a tappable profile card for a signed-in user: a white, round-cornered row with a
 * circular avatar, the user's name above a fixed profile label, and a trailing chevron. The whole
 * row is one button that forwards taps to onProfileClicked. The composable keeps no state and
 * redraws only from its two parameters.
 */
package app.promotion

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.R
import bottomsheet.LightText
import bottomsheet.RegularText
@Composable
fun UserSignedInProfileView(
    userName: String,
    onProfileClicked: () -> Unit
) {
    // Padding comes before clip, so the 12dp side and 36dp bottom margins stay outside the card
    // and only the row inside gets the 18dp rounded corners.
    Box(
        modifier = Modifier
            .padding(start = 12.dp, end = 12.dp, bottom = 36.dp)
            .clip(RoundedCornerShape(18.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The row is the single touch target and reports Role.Button to accessibility services.
        // With Alignment.Top, each child is placed vertically by its own top padding.
        Row(
            modifier = Modifier
                .clickable(
                    role = Role.Button,
                    onClick = { onProfileClicked() }
                )
                .wrapContentHeight()
                .fillMaxWidth()
                .background(colorResource(id = R.color.white)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Round avatar badge
            Box(
                modifier = Modifier
                    .padding(start = 18.dp, top = 21.dp, bottom = 21.dp)
                    .width(48.dp)
                    .height(48.dp)
                    .background(colorResource(id = R.color.profile_avatar_background), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Tinted white so the avatar glyph stands out on the colored circle behind it.
                Icon(
                    painterResource(id = R.drawable.ic_profile_avatar),
                    "",
                    tint = Color.White
                )
            }
            // weight(1f, true) makes the text column take all width left between the avatar and
            // the chevron. This pushes the chevron to the right edge, and long names wrap or cut
            // within this column.
            Column(
                modifier = Modifier
                    .weight(1f, true)
                    .padding(start = 22.dp, top = 24.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                RegularText(
                    userName,
                    fontSize = 18.sp
                )
                // The label sits 2dp under the name, in lighter, smaller text than the 18sp name.
                LightText(
                    stringResource(id = R.string.profile_label),
                    modifier = Modifier.padding(top = 2.dp),
                    fontSize = 16.sp
                )
            }
            // With no weight, the chevron keeps its own size and its top padding of 29dp lowers it
            // to sit near the middle of the row.
            Icon(
                painterResource(id = R.drawable.ic_chevron_right),
                "",
                modifier = Modifier
                    .padding(top = 29.dp, end = 13.dp, bottom = 29.dp)
            )
        }
    }

}
