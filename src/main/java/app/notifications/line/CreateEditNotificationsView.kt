/*
 * A Compose sheet for creating or editing a line notification. It shows a fixed toolbar above a
 * scrolling column, which holds a heading, a coloured line card, a schedule row and a repeat
 * chooser, then either a save button or a mute switch and delete link. The function keeps no state
 * of its own apart from scroll positions, and it passes every user action out through the callback
 * parameters. What it draws depends only on isEditing and the line data, and an empty line id
 * means no line has been chosen yet.
 */
package app.notifications.line

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.welralio.LineGroup
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import app.notification.WelraLioData
import app.notification.RouteOptionsProvider

import bottomsheet.BackgroundShape
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.LabeledTextView
import bottomsheet.MediumText
import bottomsheet.RegularText
import bottomsheet.TFLButton
import bottomsheet.TflLinkView
import bottomsheet.TitledSwitchView
import bottomsheet.ToolBarWithButtons

import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * isEditing picks between two layouts. When it is false, the toolbar's left button calls
 * onSaveClicked and the bottom shows the mute and delete rows. When it is true, the toolbar is
 * disabled and onSaveClicked is reached through the large button at the bottom.
 */
@Composable
fun CreateEditNotificationsView(
    isEditing: Boolean,
    repeatOptions: List<RouteOptionsProvider>,
    onCancelClicked: () -> Unit,
    onChooseLineClicked: () -> Unit,
    onChooseScheduleClicked: () -> Unit,
    onRepeatOptionSelected: (providerType: RouteOptionsProvider) -> Unit,
    onMuteValueChanged: (isMuted: Boolean) -> Unit,
    onDeleteClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    line: WelraLioData
) {

    // This lets the Compose vertical scroll below share nested scrolling with a View-based parent
    // that supports it, such as a host sheet.
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    // The lookup runs for every id, including an empty one, because the empty-card prompt and the
    // edit icon still take their colours from lineData.
    val lineData = UiLineProperties.fromId(lineId = line.id)
    val scrollState = rememberScrollState()
    val config = LocalConfiguration.current
    // In landscape, 60dp is added to each side. The scrolling column's side padding goes from 12dp
    // to 72dp, and the save button, padded again inside that column, ends up 150dp from the sheet
    // edge instead of 30dp.
    val edgePadding = if (config.orientation == Configuration.ORIENTATION_PORTRAIT) 0.dp else 60.dp


    // The 54dp top padding leaves a gap above the sheet, so its rounded top corners stay visible.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(top = 54.dp)
            .fillMaxSize()
    )
    {
        // clip comes before background so the background colour is cut to the 12dp rounded top
        // corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(colorResource(id = StringIds.sheetBackground))
                .nestedScroll(nestedScrollInterop)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // The toolbar sits outside the scrolling column, so it stays in place while the
            // content below scrolls.
            ToolBarWithButtons(
                modifier = Modifier
                    .background(colorResource(id = StringIds.sheetBackground))
                    .padding(start = 30.dp, top = 17.dp, end = 30.dp, bottom = 18.dp),
                title = stringResource(id = ResourceIds.toolbarTitle),
                subtitle = stringResource(id = ResourceIds.toolbarSubtitle),
                enabled = !isEditing,
                leftButtonValue = stringResource(id = ResourceIds.toolbarButtonText),
                rightButtonValue = stringResource(id = ResourceIds.cancelText),
                onLeftButtonClick = onSaveClicked,
                onRightButtonClick = onCancelClicked
            )
            // The padding comes after verticalScroll, so it insets the scrolled content rather
            // than the scroll container.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(start = 12.dp + edgePadding, end = 12.dp + edgePadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                val bigTitle = stringResource(
                    id = if (isEditing) ResourceIds.editingHeading else ResourceIds.defaultHeading
                )
                // The heading semantics let screen readers jump straight to this title.
                MediumText(
                    text = bigTitle,
                    fontSize = 28.sp,
                    color = colorResource(id = StringIds.headingText),
                    modifier = Modifier
                        .padding(start = 18.dp, top = 18.dp, end = 18.dp, bottom = 20.dp)
                        .semantics { heading() }
                )
                // The line card can only be tapped to pick a line while editing or when no line is set yet
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                        .background(
                            colorResource(
                                id =
                                if (line.id.isEmpty()) StringIds.emptyLineBackground else lineData.lineColour
                            )
                        )
                        .fillMaxWidth()
                        .heightIn(min = 132.dp)
                        .composed {
                            // Building clickable inside composed allows the interaction source to
                            // be remembered within the modifier. Passing indication = null means
                            // taps show no ripple, and taps outside the allowed states do nothing.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    if (isEditing || line.id.isEmpty()) {
                                        onChooseLineClicked()
                                    }
                                }
                            )
                        }
                ) {
                    // With no line chosen, the card shows only a centred prompt on the
                    // emptyLineBackground colour instead of the line name and description.
                    if (line.id.isEmpty()) {
                        MediumText(
                            text = stringResource(id = ResourceIds.chooseLinePrompt),
                            fontSize = 16.sp,
                            color = colorResource(id = lineData.lineTextStatusColour),
                            modifier = Modifier.align(Alignment.Center)
                        )
                    } else {

                        // The description is the name of the first LineGroup whose route id
                        // matches line.routeId. If routeId is null or no group matches, the
                        // default description string is used; for example, a routeId absent from
                        // every LineGroup falls back to that default.
                        val lineDisruption = line.routeId?.let { routeId ->
                            LineGroup.values().find { it.route.routeId == routeId }?.route?.name
                        } ?: stringResource(id = ResourceIds.defaultLineDescription)
                        // The name and description are pinned to the card's top-left with 18dp
                        // padding, and the 132dp minimum card height leaves room below them.
                        Column(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(18.dp)
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            MediumText(
                                text = lineData.lineName,
                                fontSize = 28.sp,
                                color = colorResource(id = lineData.lineTextStatusColour)
                            )
                            RegularText(
                                text = lineDisruption,
                                fontSize = 18.sp,
                                modifier = Modifier.padding(top = 6.dp),
                                color = colorResource(id = lineData.lineTextStatusColour)
                            )
                        }
                    }
                    // The edit icon appears only while editing with no line chosen, at the
                    // bottom-right of the card beside the prompt.
                    if (isEditing && line.id.isEmpty()) {
                        Icon(
                            painter = painterResource(DrawableIds.editIcon),
                            contentDescription = "Edit",
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(end = 16.dp, bottom = 18.dp),
                            tint = colorResource(id = lineData.iconColour)
                        )
                    }
                }
                // The secondary text is the label resource of the line's current schedule. Tapping
                // the row only reports onChooseScheduleClicked.
                LabeledTextView(
                    modifier = Modifier,
                    value = stringResource(id = ResourceIds.scheduleLabel),
                    secondaryText = stringResource(id = line.schedule.labelResId),
                    backgroundShape = BackgroundShape.Middle,
                    onClicked = onChooseScheduleClicked
                )
                // The 1dp top padding leaves a thin gap between the schedule row and the repeat
                // chooser.
                ChooseRepeatView(
                    modifier = Modifier.padding(top = 1.dp),
                    repeatOptions = repeatOptions,
                    line = line,
                    onRepeatSelected = onRepeatOptionSelected
                )
                // Editing mode shows only the save button. Otherwise the mute switch and delete
                // link appear as a Top/Bottom shaped pair.
                if (isEditing) {
                    // The button stays disabled until a line id is set, so a notification cannot
                    // be saved before a line is chosen.
                    TFLButton(
                        type = ButtonColor.PRIMARY_BLUE,
                        size = ButtonSize.LARGE,
                        modifier = Modifier.padding(
                            start = 18.dp + edgePadding,
                            top = 48.dp,
                            end = 18.dp + edgePadding,
                            bottom = 50.dp
                        ),
                        enabled = line.id.isNotEmpty(),
                        title = stringResource(id = ResourceIds.saveButtonText),
                        onClicked = onSaveClicked
                    )
                } else {
                    // The checked state is read from line.isMute, and each change is reported
                    // through onMuteValueChanged.
                    TitledSwitchView(
                        modifier = Modifier.padding(top = 24.dp),
                        value = stringResource(id = ResourceIds.muteLabel),
                        isChecked = line.isMute,
                        backgroundShape = BackgroundShape.Top,
                        onCheckedChanged = onMuteValueChanged
                    )
                    // The 1dp top gap and the Bottom shape join this link visually to the mute
                    // switch above it.
                    TflLinkView(
                        modifier = Modifier
                            .padding(top = 1.dp),
                        textValue = stringResource(id = ResourceIds.deleteLabel),
                        iconId = DrawableIds.deleteIcon,
                        backgroundShape = BackgroundShape.Bottom,
                        onClicked = onDeleteClicked
                    )
                }
            }
        }

    }
}
