/*
 * Builds the notification settings screen in Compose: a collapsing top app bar with back and close
 * buttons wraps a vertically scrolling column, and the boolean flags passed in decide which
 * sections appear. No state is held here. The caller owns the permission status, the switch values
 * and the two MutableState holders, and every tap goes back through a lambda parameter, so a
 * switch only moves once the caller updates what it passes down. The column always opens with the
 * title and closes with the privacy notice. Between them come an optional permission banner, the
 * major disruptions section, the line status section and the info card.
 */
package notifications

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.R as CommonR
import components.ActionRow
import bottomsheet.BodyText
import bottomsheet.BackgroundShape
import bottomsheet.LabelText
import bottomsheet.LinkText
import bottomsheet.LinkTextData
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.TitleText
import resources.R
import bottomsheet.ScaffoldParams
import bottomsheet.AppBarAction

/**
 * The two permission flags are separate inputs. The expression isPermissionGranted ||
 * !isPermissionDenied is false only when permission is not granted and is denied. For example,
 * granted=false and denied=false gives true, and granted=false and denied=true gives false. That
 * false case is the only one in which the permission banner is shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsView(
    isPermissionGranted: Boolean,
    isPermissionDenied: Boolean,
    isMajorDisruptionsEnabled: Boolean,
    isMajorDisruptionsSubtitleVisible: Boolean,
    shouldRequestPermissions: Boolean,
    isLineStatusVisible: Boolean,
    isGarleRioEnabled: MutableState<Boolean>,
    isLineStatusSubtitleVisible: Boolean,
    showLineStatusCard: Boolean,
    showInfoCard: Boolean,
    numberOfGarleRio: MutableState<Int>,
    onBackClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    onMajorDisruptionsSwitchClicked: (Boolean) -> Unit,
    onLineStatusSwitchClicked: (Boolean) -> Unit,
    onRequestNotificationsPermissions: () -> Unit,
    onOSPermissionsButtonClicked: () -> Unit,
    onPrivacyNoticeClicked: (String) -> Unit,
    onManageNotificationsClicked: () -> Unit,
) {
    // Remembered so the bar's collapsed or expanded state survives recomposition; it is handed to
    // CollapsingTopAppBar together with the scroll state that drives the column below.
    val topAppBarState = rememberTopAppBarState()
    // The first AppBarButton is the back button and the actions list holds the close button. Each
    // one only calls the caller's callback and changes no state here.
    CollapsingTopAppBar(
        ScaffoldParams(
            AppBarAction.AppBarButton(
                ButtonIcon.BACK_BUTTON_WHITE,
                stringResource(CommonR.string.top_bar_back),
                stringResource(CommonR.string.top_bar_back_hint)
            ) { onBackClicked() },
            actions = listOf(
                AppBarAction.AppBarButton(
                    ButtonIcon.CROSS_BUTTON_WHITE,
                    stringResource(CommonR.string.top_bar_close),
                    stringResource(CommonR.string.top_bar_close_hint)
                ) { onCloseClicked() }
            )
        ),
        colorResource(R.color.screen_background),
        topAppBarState = topAppBarState,
    ) { paddingValues: PaddingValues, scrollState: ScrollState ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .fillMaxSize()
        ) {
            // The heading semantics mark this title as a heading, so accessibility services can
            // navigate to it directly.
            TitleText(
                stringResource(R.string.notifications_title),
                Modifier
                    .padding(start = 30.dp, end = 30.dp)
                    .wrapContentWidth()
                    .semantics { heading() },
                colorResource(R.color.text_primary),
                28.sp
            )
            // The banner appears only in the granted=false, denied=true case, so a user who has
            // never been asked sees no banner. Its button forwards to
            // onOSPermissionsButtonClicked.
            if (!isPermissionGranted && isPermissionDenied) {
                PermissionsBubble(
                    stringResource(R.string.notifications_permission_banner_title),
                    stringResource(R.string.notifications_permission_banner_message),
                    onOSPermissionsButtonClicked
                )
            }
            // When a permission request is pending, the major disruptions area is a card whose
            // button asks for permission instead of a switch. Its fifth argument uses the same
            // granted-or-not-denied expression described above.
            if (shouldRequestPermissions) {
                NotificationsCardView(
                    stringResource(R.string.major_disruptions_title),
                    stringResource(R.string.major_disruptions_description),
                    stringResource(R.string.major_disruptions_button),
                    R.drawable.ic_major_disruptions,
                    isPermissionGranted || !isPermissionDenied,
                    onButtonClick = onRequestNotificationsPermissions
                )
            } else {
                // This branch shows a section title followed by a card-styled row that holds the
                // major disruptions switch.
                TitleText(
                    stringResource(R.string.notifications_section_title),
                    Modifier
                        .padding(start = 30.dp, top = 20.dp, end = 30.dp)
                        .wrapContentWidth(),
                    colorResource(R.color.text_primary),
                    21.sp
                )
                // SpaceBetween puts the label column at the start and the switch at the end. The
                // 60dp minimum height keeps the card's size when the subtitle is hidden.
                Row(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 27.dp, end = 12.dp, bottom = 31.dp)
                        .fillMaxWidth()
                        .heightIn(min = 60.dp)
                        .background(colorResource(R.color.card_background), RoundedCornerShape(8.dp)),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 18.dp)
                            .wrapContentWidth()
                    ) {
                        LabelText(
                            stringResource(R.string.major_disruptions_title),
                            color = colorResource(R.color.text_primary),
                            fontSize = 18.sp
                        )
                        // The subtitle is optional, so the label column can hold one or two lines
                        // of text.
                        if (isMajorDisruptionsSubtitleVisible) {
                            BodyText(
                                stringResource(R.string.notifications_switch_subtitle),
                                color = colorResource(R.color.text_primary),
                                fontSize = 16.sp
                            )
                        }
                    }
                    // The checked state comes only from isMajorDisruptionsEnabled. onCheckedChange
                    // only forwards the requested value, so the switch stays where it is until the
                    // caller recomposes with a new flag. It is disabled whenever permission is not
                    // granted, even when isPermissionDenied is false. Both thumbs use the card
                    // colour, and the track alpha of 1f draws the track colours fully opaque.
                    Switch(
                        checked = isMajorDisruptionsEnabled,
                        onCheckedChange = { onMajorDisruptionsSwitchClicked(it) },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 17.dp),
                        enabled = isPermissionGranted,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = colorResource(R.color.card_background),
                            uncheckedThumbColor = colorResource(R.color.card_background),
                            checkedTrackColor = colorResource(R.color.switch_checked_track),
                            checkedTrackAlpha = 1f,
                            uncheckedTrackColor = colorResource(R.color.switch_unchecked_track),
                            uncheckedTrackAlpha = 1f
                        )
                    )
                }
            }
            // The line status section exists only when isLineStatusVisible is true.
            // showLineStatusCard then picks a card with a button or a switch layout.
            if (isLineStatusVisible) {
                if (showLineStatusCard) {
                    // One value feeds three positional flags, the last one inverted, so the three
                    // always change together. For example, granted=false and denied=true gives
                    // false, false, true, which is the same triple the info card passes.
                    val isEnabled = isPermissionGranted || !isPermissionDenied
                    NotificationsCardView(
                        stringResource(R.string.line_status_title),
                        stringResource(R.string.line_status_description),
                        stringResource(R.string.line_status_button),
                        R.drawable.ic_line_status,
                        isEnabled,
                        isEnabled,
                        !isEnabled,
                        onButtonClick = onManageNotificationsClicked
                    )
                } else {
                    // This column stacks the switch row and the optional action row so they read
                    // as one card. The outer padding matches the major disruptions row.
                    Column(
                        modifier = Modifier
                            .padding(start = 12.dp, top = 27.dp, end = 12.dp, bottom = 31.dp)
                            .fillMaxWidth()
                    ) {
                        // Only the top corners are rounded when the manage row is attached below
                        val shape = if (isGarleRioEnabled.value) {
                            RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                        } else {
                            RoundedCornerShape(8.dp)
                        }
                        Row(
                            modifier = Modifier
                                .background(colorResource(R.color.card_background), shape)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Column(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(bottom = 10.dp)
                                    .wrapContentWidth()
                            ) {
                                LabelText(
                                    stringResource(R.string.line_status_title),
                                    Modifier
                                        .padding(start = 18.dp, top = 20.dp, bottom = 5.dp)
                                        .wrapContentWidth(),
                                    colorResource(R.color.text_primary),
                                    18.sp
                                )
                                if (isLineStatusSubtitleVisible) {
                                    BodyText(
                                        stringResource(R.string.notifications_switch_subtitle),
                                        Modifier
                                            .padding(start = 18.dp, bottom = 10.dp)
                                            .wrapContentWidth(),
                                        colorResource(R.color.text_primary),
                                        16.sp
                                    )
                                }
                            }
                            // Reading isGarleRioEnabled.value during composition subscribes to
                            // that state. When the caller writes it, this switch, the card shape
                            // above and the action row below all recompose together. The switch
                            // never writes the state itself, and like the other switch it is
                            // enabled only when permission is granted.
                            Switch(
                                checked = isGarleRioEnabled.value,
                                onCheckedChange = { onLineStatusSwitchClicked(it) },
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(end = 17.dp),
                                enabled = isPermissionGranted,
                                colors = SwitchDefaults.colors(
                                    checkedThumbColor = colorResource(R.color.card_background),
                                    uncheckedThumbColor = colorResource(R.color.card_background),
                                    checkedTrackColor = colorResource(R.color.switch_checked_track),
                                    checkedTrackAlpha = 1f,
                                    uncheckedTrackColor = colorResource(R.color.switch_unchecked_track),
                                    uncheckedTrackAlpha = 1f
                                )
                            )
                        }
                        // The action row is attached only while the switch state is on, which is
                        // why the shape above drops its bottom corners. A positive
                        // numberOfGarleRio picks the manage text and edit icon; 0 or less picks
                        // the add text and add icon. For example, 3 shows manage and 0 shows add.
                        // The 1dp top padding leaves a thin gap between the row and the switch
                        // card.
                        if (isGarleRioEnabled.value) {
                            ActionRow(
                                Modifier.padding(top = 1.dp),
                                stringResource(
                                    if (numberOfGarleRio.value > 0) R.string.line_status_manage
                                    else R.string.line_status_add
                                ),
                                icon = if (numberOfGarleRio.value > 0) R.drawable.ic_edit else R.drawable.ic_add,
                                borderPosition = BackgroundShape.Bottom,
                                onClick = { onManageNotificationsClicked() }
                            )
                        }
                    }
                }
            }
            // The info card is driven only by showInfoCard and passes fixed flags rather than the
            // permission expression.
            if (showInfoCard) {
                NotificationsCardView(
                    stringResource(R.string.notifications_info_title),
                    stringResource(R.string.notifications_info_description),
                    stringResource(R.string.notifications_info_button),
                    R.drawable.ic_info,
                    false,
                    false,
                    true,
                    onButtonClick = {}
                )
            }
            Box(contentAlignment = Alignment.Center) {
                // The link text is read from the same resource that PrivacyNoticeText shows as the
                // link, so the callback receives exactly the visible link string.
                val privacyNoticeLink = stringResource(CommonR.string.privacy_notice_link)
                PrivacyNoticeText { onPrivacyNoticeClicked(privacyNoticeLink) }
            }
        }
    }
}

/**
 * Builds the privacy sentence from a prefix, a link and a suffix, and gives screen readers a
 * single description for the whole sentence.
 */
@Composable
fun PrivacyNoticeText(onPrivacyNoticeClicked: () -> Unit) {
    // Whole sentence read out by accessibility services
    val fullText = stringResource(CommonR.string.privacy_notice_prefix) +
        stringResource(CommonR.string.privacy_notice_link) +
        stringResource(CommonR.string.privacy_notice_suffix) +
        stringResource(CommonR.string.privacy_notice_accessibility_suffix)
    // Only the middle piece carries a tag, a hint and a click handler, so the prefix and suffix
    // are plain text. The contentDescription set on the modifier is fullText, which adds an
    // accessibility-only suffix that does not appear on screen.
    LinkText(
        listOf(
            LinkTextData(stringResource(CommonR.string.privacy_notice_prefix)),
            LinkTextData(
                stringResource(CommonR.string.privacy_notice_link),
                "privacy_notice_link",
                stringResource(CommonR.string.privacy_notice_link_hint)
            ) { onPrivacyNoticeClicked() },
            LinkTextData(stringResource(CommonR.string.privacy_notice_suffix))
        ),
        Modifier
            .padding(start = 60.dp, top = 33.dp, end = 60.dp, bottom = 20.dp)
            .fillMaxWidth()
            .semantics { contentDescription = fullText },
        TextAlign.Center
    )
}
