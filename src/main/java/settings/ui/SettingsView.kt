/*
 * Draws a settings screen that holds no state of its own: every switch position and the history
 * icon come from parameters, and every tap is passed to a caller callback. The screen sits inside
 * a collapsing top app bar with back and close buttons, and its scrollable body has three titled
 * sections. The history section has a save toggle and, only while saving is on, a clear-history
 * row. The sharing section has a usage-data toggle, and the last section has a row that opens app
 * settings. The caller must recompose with new Boolean values after a callback fires, or the
 * controls keep showing the old state.
 */
package settings.ui

import bottomsheet.ButtonType
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.RegularText
import app.resources.StringRes
import resources.ColorIds
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import bottomsheet.AppBarAction
import bottomsheet.ScaffoldParams
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The three Booleans are display inputs only and are never written here. Each (Boolean) callback
 * receives the value the user asked for, and each () -> Unit callback reports a tap.
 */
@Composable
fun SettingsView(
    shareUsageData: Boolean,
    saveSearchHistory: Boolean,
    historyIconOn: Boolean,
    onBackClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    onShareUsageDataChanged: (Boolean) -> Unit,
    onAppSettingsClicked: () -> Unit,
    onSaveSearchHistoryChanged: (Boolean) -> Unit,
    onClearHistoryClicked: () -> Unit,
) {
    // The back button goes in the navigation slot and the close button in the actions list. The
    // content lambda receives padding values and a scroll state from the bar, and both are applied
    // to the outer Column below. The padding comes before verticalScroll, so the scrolling
    // viewport is inset by the bar's padding rather than the padding scrolling away with the
    // content.
    CollapsingTopAppBar(
        scaffoldParams =
            ScaffoldParams(
                navigationIcon =
                    AppBarAction.AppBarButton(
                        buttonType = ButtonType.BACK_BUTTON_WHITE,
                        buttonText = stringResource(StringRes.backButtonText),
                        contentDescription = stringResource(StringRes.backButtonDescription),
                        onButtonClick = { onBackClicked() },
                    ),
                actions =
                    listOf(
                        AppBarAction.AppBarButton(
                            buttonType = ButtonType.CROSS_BUTTON_WHITE,
                            buttonText = stringResource(StringRes.closeButtonText),
                            contentDescription = stringResource(StringRes.closeButtonDescription),
                            onButtonClick = { onCloseClicked() },
                        ),
                    ),
            ),
        topAppBarBackGroundColor = colorResource(ColorIds.topBarBackground),
        scrollBehavior = rememberTopAppBarState(),
    ) { paddingValues, scrollState ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(scrollState),
        ) {
            // This column is inside the scrolled area, so its 80dp bottom padding adds 80dp of
            // scrollable space below the last card.
            Column(
                modifier = Modifier.fillMaxSize().padding(bottom = 80.dp),
            ) {
                // Marked as a heading in semantics, so accessibility services can treat it as a
                // heading for navigation. The same is done for the three section titles further
                // down.
                MediumText(
                    stringToDisplay = stringResource(ResourceIds.settingsTitle),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, end = 30.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    fontColor = colorResource(ColorIds.textColor),
                    fontSize = 26.sp,
                )

                // Section titles use start and end padding of 30dp, the same inset as the screen
                // title, so all text lines up on one left edge.
                MediumText(
                    stringToDisplay = stringResource(ResourceIds.historyHeading),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 38.dp, end = 30.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    fontColor = colorResource(ColorIds.textColor),
                    fontSize = 21.sp,
                )

                // Explanatory text for the history section. It uses the shared 30dp side inset and
                // sits 14dp below its heading.
                LightText(
                    stringToDisplay = stringResource(ResourceIds.historySubtext),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 14.dp, end = 30.dp)
                            .wrapContentWidth(),
                    fontColor = colorResource(ColorIds.textColor),
                    fontSize = 16.sp,
                )

                // The card has 12dp side padding, and its label adds 18dp more, so the text starts
                // at 12 + 18 = 30dp and lines up with the headings. Only the top corners are
                // rounded because this row forms the upper half of a card that the clear-history
                // row completes. When that row is hidden, this card keeps square bottom corners.
                Row(
                    modifier =
                        Modifier
                            .padding(start = 12.dp, top = 19.dp, end = 12.dp)
                            .fillMaxWidth()
                            .background(
                                color = colorResource(ColorIds.cardBackground),
                                shape =
                                    RoundedCornerShape(
                                        topStart = 8.dp,
                                        topEnd = 8.dp,
                                    ),
                            ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // SpaceBetween pushes this label to the start and the switch to the end of the
                    // row. The 20dp top and bottom padding on the label sets the row's height.
                    RegularText(
                        stringToDisplay = stringResource(ResourceIds.saveHistoryLabel),
                        modifier =
                            Modifier
                                .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
                                .wrapContentWidth(),
                        fontColor = colorResource(ColorIds.textColor),
                        fontSize = 18.sp,
                    )
                    // The switch is controlled: it shows saveSearchHistory and only reports a
                    // requested change. For example, tapping it while it is on calls
                    // onSaveSearchHistoryChanged(false), and it moves only after the caller passes
                    // false back in. Both alphas are 1f, so the track colours show exactly as the
                    // resource colours.
                    Switch(
                        modifier = Modifier.align(Alignment.CenterVertically).padding(end = 17.dp),
                        colors =
                            SwitchDefaults.colors(
                                checkedTrackColor = colorResource(ColorIds.switchTrackChecked),
                                checkedThumbColor = colorResource(ColorIds.cardBackground),
                                uncheckedTrackColor = colorResource(ColorIds.switchTrackUnchecked),
                                uncheckedThumbColor = colorResource(ColorIds.cardBackground),
                                checkedTrackAlpha = 1f,
                                uncheckedTrackAlpha = 1f,
                            ),
                        checked = saveSearchHistory,
                        onCheckedChange = { onSaveSearchHistoryChanged(it) },
                    )
                }

                // The clear-history row exists only while history saving is on. Turning the toggle
                // off removes it from composition.
                if (saveSearchHistory) {
                    // The 1dp top padding leaves a thin gap below the toggle row, and the rounded
                    // bottom corners close off the card that row began. composed is used so that
                    // remember can be called inside the modifier, which keeps one
                    // MutableInteractionSource for this element across recompositions. indication
                    // = null means a tap anywhere on the row gives no visual feedback.
                    Row(
                        modifier =
                            Modifier
                                .padding(start = 12.dp, top = 1.dp, end = 12.dp)
                                .fillMaxWidth()
                                .background(
                                    color = colorResource(ColorIds.cardBackground),
                                    shape =
                                        RoundedCornerShape(
                                            bottomEnd = 8.dp,
                                            bottomStart = 8.dp,
                                        ),
                                ).composed {
                                    // clickable without a ripple indication
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClickLabel = null,
                                        role = null,
                                    ) { onClearHistoryClicked() }
                                },
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // Label of the clear-history row. It uses the same 18dp inner start
                        // padding as the other card rows, so it also lands at 30dp from the screen
                        // edge.
                        RegularText(
                            stringToDisplay = stringResource(ResourceIds.clearHistoryLabel),
                            modifier =
                                Modifier
                                    .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
                                    .wrapContentWidth(),
                            fontColor = colorResource(ColorIds.textColor),
                            fontSize = 18.sp,
                        )
                        // Which drawable is shown depends only on historyIconOn, apart from the
                        // save toggle. That is why a caller can change the icon without changing
                        // whether the row is shown.
                        Image(
                            painter = painterResource(if (historyIconOn) DrawableIds.historyIconOn else DrawableIds.historyIconOff),
                            contentDescription = "",
                            modifier =
                                Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(end = 17.dp),
                        )
                    }
                }

                // The sharing heading has the same 38dp top gap as the history heading, which
                // separates it from the card above.
                MediumText(
                    stringToDisplay = stringResource(ResourceIds.sharingHeading),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 38.dp, end = 30.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    fontColor = colorResource(ColorIds.textColor),
                    fontSize = 21.sp,
                )

                // Explanatory text for the sharing section, with the same 30dp inset and 14dp top
                // spacing as the other subtexts.
                LightText(
                    stringToDisplay = stringResource(ResourceIds.sharingSubtext),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 14.dp, end = 30.dp)
                            .wrapContentWidth(),
                    fontColor = colorResource(ColorIds.textColor),
                    fontSize = 16.sp,
                )

                // All four corners are rounded because this card holds a single row.
                Row(
                    modifier =
                        Modifier
                            .padding(start = 12.dp, top = 19.dp, end = 12.dp)
                            .fillMaxWidth()
                            .background(
                                color = colorResource(ColorIds.cardBackground),
                                shape = RoundedCornerShape(8.dp),
                            ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Label of the usage-data toggle row, laid out the same way as the
                    // save-history label.
                    RegularText(
                        stringToDisplay = stringResource(ResourceIds.shareUsageLabel),
                        modifier =
                            Modifier
                                .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
                                .wrapContentWidth(),
                        fontColor = colorResource(ColorIds.textColor),
                        fontSize = 18.sp,
                    )
                    // This is also a controlled switch: checked mirrors shareUsageData, and a tap
                    // calls onShareUsageDataChanged with the opposite of the current value. Its
                    // colour settings match the history switch, so the two toggles look the same.
                    Switch(
                        modifier = Modifier.align(Alignment.CenterVertically).padding(end = 17.dp),
                        colors =
                            SwitchDefaults.colors(
                                checkedTrackColor = colorResource(ColorIds.switchTrackChecked),
                                checkedThumbColor = colorResource(ColorIds.cardBackground),
                                uncheckedTrackColor = colorResource(ColorIds.switchTrackUnchecked),
                                uncheckedThumbColor = colorResource(ColorIds.cardBackground),
                                checkedTrackAlpha = 1f,
                                uncheckedTrackAlpha = 1f,
                            ),
                        checked = shareUsageData,
                        onCheckedChange = { onShareUsageDataChanged(it) },
                    )
                }

                // This heading uses a 43dp top gap instead of the 38dp used by the other section
                // headings.
                MediumText(
                    stringToDisplay = stringResource(ResourceIds.appSettingsHeading),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 43.dp, end = 30.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    fontColor = colorResource(ColorIds.textColor),
                    fontSize = 21.sp,
                )

                // Explanatory text for the app-settings section, spaced like the other subtexts.
                LightText(
                    stringToDisplay = stringResource(ResourceIds.appSettingsSubtext),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 14.dp, end = 30.dp)
                            .wrapContentWidth(),
                    fontColor = colorResource(ColorIds.textColor),
                    fontSize = 16.sp,
                )

                // The whole single-row card is the tap target. It uses the same composed,
                // remembered, no-indication clickable as the clear-history row.
                Row(
                    modifier =
                        Modifier
                            .padding(start = 12.dp, top = 19.dp, end = 12.dp)
                            .fillMaxWidth()
                            .background(
                                color = colorResource(ColorIds.cardBackground),
                                shape = RoundedCornerShape(8.dp),
                            ).composed {
                                // clickable without a ripple indication
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClickLabel = null,
                                    role = null,
                                ) {
                                    // This only reports the tap. What opening app settings means
                                    // is left to the caller.
                                    onAppSettingsClicked()
                                }
                            },
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Label of the app-settings row. With the 12dp card padding and 18dp inner
                    // padding, it starts at 30dp like the other labels.
                    RegularText(
                        stringToDisplay = stringResource(ResourceIds.appSettingsLabel),
                        modifier =
                            Modifier
                                .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
                                .wrapContentWidth(),
                        fontColor = colorResource(ColorIds.textColor),
                        fontSize = 18.sp,
                    )
                    // A fixed icon at the row's end. Its 17dp end padding plus the card's 12dp
                    // keeps it 29dp from the screen edge, matching the switches and the history
                    // icon.
                    Image(
                        painter = painterResource(DrawableIds.appSettingsIcon),
                        contentDescription = "",
                        modifier =
                            Modifier
                                .align(Alignment.CenterVertically)
                                .padding(end = 17.dp),
                    )
                }
            }
        }
    }
}
