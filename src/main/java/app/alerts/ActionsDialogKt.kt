/*
 * Shows a bottom-pinned dialog whose actions are laid out either as centred text rows or as a row
 * of round icons with captions, under a header with a title and a close icon. ActionsDialog opens
 * the platform dialog and hands off to ActionsDialogContent, which wraps everything in a panel
 * that can be swiped downward and fades as it moves. Every way out (outside tap, close icon, swipe
 * to the lower anchor, or picking an action) ends in onShowDialogValueChanged(false), and an
 * action pick first calls onDialogActionClick with its item. The dialog stays up until the caller
 * stops composing it after receiving false.
 */
package app.alerts

import android.view.Gravity
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.StringRes
import bottomsheet.FontFamilyHelper
import kotlin.math.roundToInt

/**
 * How the actions are laid out: a column of text rows, or a row of round icons with their text.
 */
enum class ActionsDialogType { Text, Icons }

/**
 * The two resting places of the swipe-to-dismiss panel: shown, and dragged past the bottom edge.
 */
private enum class BranchStopEntry { Start, End }

/**
 * Public entry point: dialogType picks the layout, actionTitle fills the header, and dialogActions
 * are shown in list order. Turning off usePlatformDefaultWidth lets the panel span the full window
 * width instead of the platform's narrower dialog width.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ActionsDialog(
    dialogType: ActionsDialogType = ActionsDialogType.Text,
    actionTitle: String,
    dialogActions: List<AccessibilityLabel>,
    onShowDialogValueChanged: (showDialogValue: Boolean) -> Unit,
    onDialogActionClick: (action: AccessibilityLabel) -> Unit
) {
    // Remembered with the callback as key, so Dialog gets the same lambda on each recomposition
    // until onShowDialogValueChanged itself changes.
    val onDismissRequest= remember(onShowDialogValueChanged) { {
        onShowDialogValueChanged(false)
    } }
    // With dismissOnClickOutside on, a tap outside the panel goes through onDismissRequest and so
    // reports false.
    Dialog(
        properties = DialogProperties(
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
        ),
        onDismissRequest = onDismissRequest
    ) {
        // Show the dialog at the bottom of the screen
        (LocalView.current.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)

        // All closing paths inside the panel call onShowDialogValueChanged(false) directly rather
        // than going through onDismissRequest.
        ActionsDialogContent(dialogType, actionTitle, dialogActions, onShowDialogValueChanged, onDialogActionClick)
    }
}

/**
 * Builds the swipe-to-dismiss card: anchors come from the measured height, the drag offset moves
 * and fades the card, and reaching the lower anchor closes the dialog.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ActionsDialogContent(
    dialogType: ActionsDialogType,
    actionTitle: String,
    dialogActions: List<AccessibilityLabel>,
    onShowDialogValueChanged: (showDialogValue: Boolean) -> Unit,
    onDialogActionClick: (action: AccessibilityLabel) -> Unit
)  = run {
    // Bottom safe-content inset in pixels, added to the lower anchor so a dismissed card also
    // clears system bars and cutouts.
    val density = LocalDensity.current
    val windowInsets = WindowInsets.safeContent
    val bottomInset = windowInsets.getBottom(density)
    
    // Remembered without keys, so drag state survives recomposition and the density used by the
    // velocity threshold is the one captured first. A release past half the anchor distance, or a
    // fling faster than 100dp per second, settles on the lower anchor.
    val dismissState = remember {
        AnchoredDraggableState(
            initialValue = BranchStopEntry.Start,
            positionalThreshold = HalfThreshold,
            velocityThreshold = { with(density) { 100.dp.toPx() } },
            snapAnimationSpec = tween(),
            decayAnimationSpec = exponentialDecay()
        )
    }

    // Dragged down to the end anchor: close the dialog
    LaunchedEffect(dismissState.currentValue) {
        // Runs again only when the settled value changes; nothing moves the state back to Start,
        // so after reporting false the card stays at the lower anchor.
        if (dismissState.currentValue == BranchStopEntry.End) {
            onShowDialogValueChanged(false)
        }
    }
    
    // Modifier order matters: size, offset, drag and alpha come before padding and background, so
    // the margins and the white card all move and fade together as one unit.
    Column(
        Modifier
            .onSizeChanged { size ->
                dismissState.updateAnchors(
                    DraggableAnchors {
                        // Resting position, no offset.
                        BranchStopEntry.Start at 0f
                        // Example: card height 400 px and bottom inset 48 px put End at 448 px,
                        // just past the bottom edge of the window.
                        BranchStopEntry.End at (size.height + bottomInset).toFloat()
                    }
                )
            }
            .offset {
                // Turns the drag offset in pixels into a whole-pixel vertical shift; a positive
                // value moves the card down.
                IntOffset(
                    x = 0,
                    y = dismissState
                        .requireOffset()
                        .roundToInt()
                )
            }
            .anchoredDraggable(
                state = dismissState,
                orientation = Orientation.Vertical
            )
            .then(
                if (dismissState.offset.isNaN()) {
                    // The offset stays NaN until anchors are first set, so alpha is left alone
                    // then.
                    Modifier
                } else {
                    // Fades linearly with drag distance: an offset of 224 with a max anchor of 448
                    // gives alpha 0.5, 0 gives fully opaque, and End gives fully transparent.
                    Modifier.alpha(
                        1F - (dismissState.offset / dismissState.anchors.maxAnchor()),
                    )
                }
            )
            .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 20.dp)
            .background(color = Color.White, shape = RoundedCornerShape(12.dp))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header: the title sits at the start and the close icon is overlaid at the end of the
        // same full-width box.
        Box(
            Modifier
                .padding(start = 0.dp, top = 22.dp, end = 0.dp, bottom = 0.dp)
                .fillMaxWidth()
        ) {
            FontFamilyHelper.RegularText(
                text = actionTitle,
                modifier = Modifier
                    .padding(start = 22.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                color = colorResource(ColorRes.textColor),
                fontSize = 16.sp,
            )

            // The close icon only reports false and never calls onDialogActionClick.
            Box(Modifier.align(Alignment.CenterEnd)) {
                Image(
                    painter = painterResource(DrawableRes.icon),
                    contentDescription = stringResource(StringRes.iconDescription),
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 9.dp, bottom = 0.dp)
                        .clickable(
                            onClick = { onShowDialogValueChanged(false) }
                        )
                )
            }
        }

        // Both layouts receive the same callbacks and close the dialog after any pick.
        when(dialogType){
            ActionsDialogType.Text->{

                ActionDialogTextItems(dialogActions,onDialogActionClick,
                    onShowDialogValueChanged)
            }
            ActionsDialogType.Icons->{

                ActionDialogIconItems(dialogActions,onDialogActionClick,
                    onShowDialogValueChanged)


            }
        }
    }


}


@Composable
private fun ActionDialogTextItems(
    dialogActions: List<AccessibilityLabel>,
    onDialogActionClick: (action: AccessibilityLabel) -> Unit,
    onShowDialogValueChanged: (showDialogValue: Boolean) -> Unit
) = run {
    // The index is unused; an empty list leaves just the header.
    dialogActions.forEachIndexed { _, item ->
        val onClick= remember(onDialogActionClick, item, onShowDialogValueChanged) { {
            onDialogActionClick(item)
            onShowDialogValueChanged(false)
        } }
        // The whole row width is the touch target; padding comes after clickable, so the 18dp
        // above and below counts as part of it. The onClickLabel from talkbackAction is read out
        // by accessibility services.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = onClick,
                    onClickLabel = item.talkbackAction,
                    role = Role.Button
                )
                .padding(
                    start = 0.dp, top = 18.dp, end = 0.dp, bottom = 18.dp
                ),
            text = item.text,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}


@Composable
private fun ActionDialogIconItems(
    dialogActions: List<AccessibilityLabel>,
    onDialogActionClick: (action: AccessibilityLabel) -> Unit,
    onShowDialogValueChanged: (showDialogValue: Boolean) -> Unit
) {
    // Fixed 160dp height; SpaceEvenly spreads however many items there are evenly across the
    // width.
    Row(
        modifier = Modifier.fillMaxWidth().height(160.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        for (item in dialogActions) {
            // Each column is merged into one button node for accessibility, and tapping anywhere
            // in it selects the item without a ripple. composed gives each column its own
            // remembered interaction source.
            Column(
                modifier = Modifier
                    .semantics(mergeDescendants = true, properties = ButtonRoleSemantics)
                    // Clickable without ripple
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                onDialogActionClick(item)
                                onShowDialogValueChanged(false)
                            }
                        )
                    }
                    .padding(
                        start = 0.dp, top = 24.dp, end = 0.dp, bottom = 0.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Items without startIconResId show only their caption.
                val iconResId = item.startIconResId
                if (iconResId != null) {
                    // Per-item circle size: 48dp at rest, grown to fill the 60dp box while
                    // pressed.
                    val stateDp = remember { mutableStateOf(48.dp) }
                    Box(
                        modifier = Modifier
                            .size(60.dp)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // endIconResId, when set, is read here as a colour resource for the
                        // circle; otherwise a default background colour is used.
                        Box(
                            Modifier
                                .size(stateDp.value)
                                .background(
                                    colorResource(
                                        item.endIconResId ?: ColorRes.iconBackground
                                    ),
                                    CircleShape
                                )
                                .align(Alignment.Center)
                                .pointerInput(Unit) {
                                    // The circle handles its own taps with the same
                                    // select-then-close order as the column.
                                    detectTapGestures(onPress = {
                                        // Enlarge the icon background while pressed
                                        stateDp.value = 60.dp
                                        try {
                                            awaitRelease()
                                        } finally {
                                            // In finally, so the circle shrinks back whether the
                                            // press ends in a release or is cancelled.
                                            stateDp.value = 48.dp
                                        }
                                    },onTap = {
                                        onDialogActionClick(item)
                                        onShowDialogValueChanged(false)
                                    })
                                }
                        ){
                            // No description of its own, because the caption supplies the spoken
                            // label through the merged semantics; an unspecified tint keeps the
                            // drawable's own colours.
                            Icon(
                                modifier = Modifier.align(Alignment.Center),
                                painter = painterResource(id = iconResId),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        }
                        
                    }
                }

                // The caption is always shown below the icon, or alone when there is no icon.
                FontFamilyHelper.MediumText(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp),
                    text = item.text,
                    textAlign = TextAlign.Center,
                    fontSize = 18.sp,
                )
            }
        }
    }
}
