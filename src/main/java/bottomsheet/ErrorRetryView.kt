/*
 * Shows a full-width modal error dialog with a title, a message, a retry button and a close
 * control whose style and side depend on buttonsAtEnd. Visibility lives in local state seeded from
 * the visible parameter. Dismissing or closing sets that state false and calls onCloseClicked,
 * while retry only calls onRetryClicked and leaves the dialog open. The screen size read from the
 * current configuration sizes the content box, so the title, message and button sit centred on the
 * screen.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.StringRes

/**
 * buttonsAtEnd picks between a text "close" link at the right and an icon at the left. The parent
 * decides what closing or retrying means through the two callbacks.
 */
@Composable
fun ErrorRetryView(
    visible: Boolean,
    buttonsAtEnd: Boolean = true,
    onRetryClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    // Reading the configuration here recomposes this view when it changes, such as on rotation, so
    // the content box follows the new screen size.
    val configuration = LocalConfiguration.current
    val screenHeight =
        configuration.screenHeightDp.dp
    val screenWidth =
        configuration.screenWidthDp.dp

    // The state is seeded from visible and reseeded whenever visible changes; once closed, the
    // dialog stays closed until visible changes again.
    var showDialog by remember(visible) { mutableStateOf(visible) }

    // The Dialog exists only while showDialog is true. Dropping it from composition removes its
    // window, so no other hide call is made.
    if(showDialog){
        // The dismiss request comes from a back press or a tap outside, both enabled below.
        // usePlatformDefaultWidth = false lets the card span the full window width instead of the
        // platform's narrower default.
        Dialog(onDismissRequest = {
            onCloseClicked()
            showDialog = false
        }, properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )) {
            // Clipping before the background makes the white fill follow the 15dp rounded corners.
            Box(modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(Color.White)
                .fillMaxWidth()
            ) {

                // Both branches use the same 67dp top and 30dp side padding. Only the horizontal
                // arrangement and the kind of close control differ.
                if(buttonsAtEnd){
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(start = 30.dp, top = 67.dp, end = 30.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        MediumText(
                            text = stringResource(id = StringRes.close),
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(end = 3.dp)
                                .align(Alignment.CenterVertically)
                                // Clickable without a ripple indication, labelled for accessibility
                                .composed {
                                    // composed is needed because remember can only run inside a
                                    // composable scope. It gives each use its own interaction
                                    // source that lasts across recompositions.
                                    val interactionSource = remember { MutableInteractionSource() }
                                    clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClickLabel = stringResource(id = StringRes.close),
                                        role = Role.Button
                                    ) {
                                        // Clearing local state hides the dialog at once, even
                                        // while the parent still passes visible as true.
                                        showDialog = false
                                        onCloseClicked()
                                    }
                                },
                            colorResource(id = ColorRes.actionText),
                            16.sp
                        )
                    }
                }else{
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(start = 30.dp, top = 67.dp, end = 30.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The icon uses the default clickable indication, unlike the text link.
                        // Its accessible name comes from a separate description string.
                        Image(modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .clickable(role = Role.Button) {
                                showDialog = false
                                onCloseClicked()
                            },
                            painter = painterResource(id = DrawableRes.close),
                            contentDescription = stringResource(id = StringRes.closeDescription))
                    }
                }

                // Box stacks its children, so this screen-sized box overlaps the close row above
                // rather than following it. For example, on an 800dp tall screen the box is 800dp
                // tall and its content centres near 400dp, whatever the row's position.
                Box(
                    modifier = Modifier
                        .height(screenHeight)
                        .width(screenWidth)
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Marking the title as a heading lets accessibility services jump to it.
                        MediumText(
                            text = stringResource(id = StringRes.errorTitle),
                            modifier = Modifier
                                .padding(start = 10.dp, end = 10.dp)
                                .semantics {
                                    heading()
                                }
                                .fillMaxWidth(),
                            colorResource(id = ColorRes.bodyText),
                            21.sp,
                            textAlign = TextAlign.Center
                        )
                        // The message sits 7dp under the title, with the same 10dp side padding
                        // and centred text.
                        LightText(
                            text = stringResource(id = StringRes.errorMessage),
                            modifier = Modifier
                                .padding(start = 10.dp, top = 7.dp, end = 10.dp)
                                .semantics {
                                    heading()
                                }
                                .fillMaxWidth(),
                            colorResource(id = ColorRes.bodyText),
                            16.sp,
                            textAlign = TextAlign.Center
                        )
                        // Retry leaves showDialog unchanged, so the dialog stays up until the user
                        // closes it or the parent changes visible. The 41dp top padding separates
                        // the button from the message, and wrapContentSize keeps it at its
                        // measured size.
                        AppButton(
                            type = ButtonColor.PRIMARY_BLUE,
                            size = ButtonSize.SMALL,
                            modifier = Modifier
                                .padding(start = 10.dp, top = 41.dp, end = 10.dp)
                                .wrapContentSize(Alignment.BottomCenter),
                            label = stringResource(id = StringRes.retry),
                            contentDescription = stringResource(id = StringRes.retry),
                            onClick = { onRetryClicked() })
                    }
                }
            }
        }
    }
}
