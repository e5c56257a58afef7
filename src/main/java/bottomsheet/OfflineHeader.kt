/*
 * Draws a full-width tappable banner with an offline icon stacked above a label, and passes each
 * tap to one of two callbacks chosen by the connectivity flag. OfflineHeader only forwards its
 * three arguments unchanged to OfflineHeaderView.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.resources.R

@Composable
fun OfflineHeaderView(isOnline: Boolean, onlineMethod: () -> Unit, offlineMthod: () -> Unit) {

    // Used as the accessibility label of the click action, separate from the visible banner text.
    val talkBackOfflineBannerText = stringResource(R.string.offline_header_talkback)

    val modifier = Modifier.fillMaxWidth()
        .wrapContentHeight(align = Alignment.CenterVertically)
        .composed {
            // Clickable without ripple feedback
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClickLabel = talkBackOfflineBannerText,
            ) {
                // isOnline is captured when the modifier is built, so a tap follows the flag from
                // the latest recomposition: true runs only onlineMethod, false runs only
                // offlineMthod.
                if (isOnline) onlineMethod() else offlineMthod()
            }
        }

    ConstraintLayout(modifier = modifier) {

        // The image's bottom links to the text's top and the text's top to the image's bottom,
        // which stacks the two vertically inside the parent.
        val (imageOffline, textOffline) = createRefs()

        // Linking both start and end to the parent centres the icon horizontally; the uneven 26 dp
        // and 3 dp padding shifts the drawn icon right of that centre.
        Image(modifier = Modifier.constrainAs(imageOffline) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(textOffline.top)
        }
            .padding(
                start = 26.dp,
                end = 3.dp
            ),
            painter = painterResource(R.drawable.ic_offline),
            contentDescription = null,
        )

        FontFamilyHelper.MediumText(
            text = stringResource(R.string.offline_header_text),
            modifier = Modifier.constrainAs(textOffline) {
                // With both edges linked to the parent, the label is centred horizontally under
                // the icon at its own measured height.
                height = Dimension.wrapContent
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(imageOffline.bottom)
            },
            fontSize = 16.sp,
        )
    }
}

/**
 * [OfflineHeaderView] under the name the card screens use.
 */
@Composable
fun OfflineHeader(isOnline: Boolean, onlineMethod: () -> Unit, offlineMthod: () -> Unit) =
    OfflineHeaderView(isOnline, onlineMethod, offlineMthod)
