/*
 * Draws a full-screen modal sheet: a scrim fills the screen, and a rounded, scrollable column sits
 * near the top center holding a close row, a title marked as a heading, and then the caller's
 * content. Screen orientation sets the sheet's top gap and width. The close row is the only place
 * that calls onCloseClicked; the scrim itself has no click handler.
 */
package bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.res.Configuration
import app.resources.ColorRes
import app.resources.StringRes

@Composable
fun BottomSheetModal(title: String, onCloseClicked: () -> Unit, content: @Composable () -> Unit) {
    // Read from LocalConfiguration, so a rotation recomposes the sheet with the other gap and
    // width.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Values are in dp. Landscape gives a 20 dp gap and a 375 dp width; portrait gives 54 dp and
    // 1000 dp. The 1000 dp request is capped by the parent's constraints, so on narrower screens
    // the sheet spans the full width.
    val topOffset = if (isLandscape) 20 else 54
    val maxWidth = if (isLandscape) 375 else 1000

    // One remembered state for the whole column, so the close row and title scroll together with
    // the content and keep their position across recompositions.
    val scrollState = rememberScrollState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ColorRes.modalScrim)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Resolved once and reused as the accessibility click label for the close row.
        val closeString = stringResource(StringRes.close)

        // Modifier order matters here. Padding comes before clip and background, so the top gap
        // shows the scrim. Clip comes before background, so only the painted top corners are
        // rounded.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = topOffset.dp)
                .clip(shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(colorResource(ColorRes.sheetBackground))
                .fillMaxHeight()
                .width(maxWidth.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // fillMaxWidth followed by wrapContentWidth(End) pushes the row to the right edge. The
            // clickable after them covers only the wrapped area, so the tap target is just the
            // close label and its padding.
            Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentWidth(Alignment.End)
                        // Clickable without a ripple indication
                        .composed {
                            // composed gives remember a place to keep the interaction source
                            // across recompositions. Role and label describe the row to
                            // accessibility services.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClickLabel = closeString,
                                role = Role.Button,
                            ) { onCloseClicked() }
                        },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                MediumText(
                    text = stringResource(StringRes.close),
                    modifier = Modifier.padding(
                        start = 30.dp, top = 16.dp,
                        end = 30.dp
                    ),
                    fontSize = 16.sp
                )
            }

            // The heading semantics let screen readers jump straight to the title.
            MediumText(
                text = title,
                modifier = Modifier
                    .padding(
                        start = 30.dp,
                        top = 32.dp,
                        end = 30.dp
                    )
                    .wrapContentWidth()
                    .semantics { heading() },
                color = colorResource(ColorRes.titleText),
                fontSize = 28.sp,
            )

            // The caller's content follows the title inside the same scrolling column.
            content()
        }
    }
}
