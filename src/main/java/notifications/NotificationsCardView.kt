package notifications

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bottomsheet.ActionButton
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.MediumText
import bottomsheet.OutlinedLabelText
import bottomsheet.RegularText
import app.navigation.ResourceIds
import app.navigation.StringIds

/**
 * Renders a card whose top half holds the title, an optional label and the description, and whose
 * bottom half is a fixed-height strip with an image and an optional button at its bottom-right
 * corner. onButtonClick runs only when showButton and buttonEnabled are both true, because
 * buttonEnabled both greys the button and gates the callback.
 */
@Composable
fun NotificationsCardView(
    title: String,
    description: String,
    buttonText: String,
    imageId: Int,
    buttonEnabled: Boolean,
    showButton: Boolean = true,
    showLabel: Boolean = false,
    onButtonClick: () -> Unit = {},
) {
    // The 12dp padding comes before the background, so the outerBackground color fills only the
    // area inside that padding and frames both card halves.
    Column(
        modifier = Modifier.padding(12.dp).fillMaxWidth()
            .background(colorResource(StringIds.outerBackground)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This half rounds only its upper corners and the Box below rounds only its lower ones, so
        // the two stacked with no gap read as one card rounded at 18dp. Merging descendants lets
        // accessibility services read the title, label and description as one node.
        Column(
            modifier = Modifier.background(
                colorResource(StringIds.cardBackground),
                shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
            )
                .padding(start = 18.dp, end = 0.dp, top = 0.dp, bottom = 0.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the label to the right edge when it is shown. With no label, the
            // title sits alone at the start.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Marked as a heading so screen readers can jump to it. The 17dp top padding
                // matches the label's, so with Top alignment both start at the same height.
                MediumText(
                    text = title,
                    modifier = Modifier.wrapContentWidth()
                        .padding(start = 0.dp, end = 0.dp, top = 17.dp, bottom = 0.dp)
                        .semantics { heading() },
                    color = colorResource(StringIds.cardText),
                    fontSize = 21.sp
                )
                if (showLabel) {
                    // The parent column has no end padding, so this 18dp end inset mirrors the
                    // 18dp start inset that the title gets.
                    OutlinedLabelText(
                        text = stringResource(ResourceIds.labelText),
                        modifier = Modifier.wrapContentWidth()
                            .padding(start = 0.dp, end = 18.dp, top = 17.dp, bottom = 0.dp)
                    )
                }
            }
            // The 16dp end padding keeps long descriptions off the right edge, since the enclosing
            // column adds none there.
            RegularText(
                text = description,
                modifier = Modifier.padding(start = 0.dp, end = 16.dp, top = 20.dp, bottom = 8.dp)
                    .wrapContentWidth(),
                color = colorResource(StringIds.cardText),
                fontSize = 18.sp
            )
        }
        // The height is fixed at 114dp whatever the image size. BottomEnd places both children at
        // the bottom-right corner, and the button draws over the image because it is composed
        // later.
        Box(
            modifier =
                Modifier.fillMaxWidth()
                    .height(114.dp)
                    .background(
                        color = colorResource(StringIds.cardBackground),
                        shape = RoundedCornerShape(bottomEnd = 18.dp, bottomStart = 18.dp)
                    ).semantics(mergeDescendants = true) {},
            contentAlignment = Alignment.BottomEnd
        ) {
            // Clipped to the same bottom corners as the Box, so an image reaching the corner stays
            // inside the rounded edge.
            Image(
                painter = painterResource(imageId),
                contentDescription = "",
                modifier = Modifier.clip(RoundedCornerShape(bottomEnd = 18.dp, bottomStart = 18.dp))
            )
            if (showButton) {
                // The 18dp end and bottom padding keeps the button clear of the rounded corner.
                ActionButton(
                    type = ButtonColor.PRIMARY_BLUE,
                    size = ButtonSize.SMALL,
                    modifier = Modifier.padding(
                        start = 0.dp,
                        end = 18.dp,
                        top = 0.dp,
                        bottom = 18.dp
                    ),
                    enabled = buttonEnabled,
                    text = buttonText
                ) {
                    // Clicks are ignored while the button is disabled
                    if (buttonEnabled) {
                        onButtonClick()
                    }
                }
            }
        }
    }
}
