/*
 * Builds the about screen as one composable that only lays out content and forwards clicks. It has
 * no state of its own beyond the top bar state. Every link's localized label is read once and then
 * used twice: as the visible text and as the argument to that link's callback. The only exceptions
 * are the email link, which sends no argument, and the copy button, which sends the optional text
 * itself. Spacing, font sizes and the background shape of each link are fixed here, so the visual
 * grouping of links depends on the order of the calls below.
 */
package ui.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bottomsheet.AppButton
import bottomsheet.BackgroundShape
import bottomsheet.ButtonColor
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.showLink
import bottomsheet.AppBarAction
import bottomsheet.ScaffoldParams
import app.navigation.ColorIds
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.resources.StringRes

/*
The 'about' screen: a scrollable list of headed sections with their links, an optional
extra text with a copy button, a logo, and the app name and version at the bottom.
 */
@Composable
fun AboutView(
    appName: String,
    appVersion: String,
    optionalText: String?,
    onViewGuideClicked: (title: String) -> Unit,
    onHelpAndContactClicked: (title: String) -> Unit,
    onFaresInformationClicked: (title: String) -> Unit,
    onSendEmailClicked: () -> Unit,
    onArtOnBackgroundClicked: (title: String) -> Unit,
    onAccessibilityClicked: (title: String) -> Unit,
    onTAndCClicked: (title: String) -> Unit,
    onPrivacyNoticeClicked: (title: String) -> Unit,
    onDataSourcesClicked: (title: String) -> Unit,
    onBackClicked: () -> Unit,
    onCrossClicked: () -> Unit,
    onCopyClicked: (text: String) -> Unit,
) {
    // Kept across recompositions and handed to the collapsing bar, so the bar's collapsed or
    // expanded state survives while the content recomposes.
    val topAppBarState = rememberTopAppBarState()

    // The navigation slot holds a back button and the trailing list holds one close button. Each
    // forwards to its own callback, so the caller decides what back and close mean. The content
    // lambda receives the padding and scroll state that the bar computes.
    CollapsingTopAppBar(
        params =
            ScaffoldParams(
                navigationAction =
                    AppBarAction.AppBarButton(
                        icon = ButtonIcon.BACK_BUTTON_WHITE,
                        title = stringResource(id = StringRes.backButtonTitle),
                        semanticsText = stringResource(id = StringRes.backButtonDescription),
                        onClick = { onBackClicked() },
                    ),
                trailingActions =
                    listOf(
                        AppBarAction.AppBarButton(
                            icon = ButtonIcon.CROSS_BUTTON_WHITE,
                            title = stringResource(id = StringRes.closeButtonTitle),
                            semanticsText = stringResource(id = StringRes.closeButtonDescription),
                            onClick = { onCrossClicked() },
                        ),
                    ),
            ),
        colour = colorResource(id = ColorIds.background),
        topAppBarState = topAppBarState,
        content = { paddingValues, scrollState ->
            Column(
                modifier =
                    Modifier
                        .padding(paddingValues)
                        .verticalScroll(scrollState)
                        .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The page title is 26.sp, larger than the 21.sp section headings, and has no
                // vertical padding. Marking it as a heading, like each section heading below, lets
                // screen readers jump between headings.
                MediumText(
                    text = stringResource(id = ResourceIds.aboutTitle),
                    modifier =
                        Modifier
                            .padding(horizontal = 30.dp, vertical = 0.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    color = colorResource(id = ColorIds.content),
                    fontSize = 26.sp,
                )
                // This first section heading has 38.dp of top padding. Text blocks use 30.dp side
                // padding, while links use 12.dp so their backgrounds extend wider than the text.
                MediumText(
                    text = stringResource(id = ResourceIds.guideSectionHeading),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 38.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    color = colorResource(id = ColorIds.content),
                    fontSize = 21.sp,
                )
                // Body text under a heading is 16.sp with 13.dp of top padding. It is not a
                // heading, so screen readers read it as ordinary text.
                LightText(
                    text = stringResource(id = ResourceIds.guideSectionBody),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 13.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth(),
                    color = colorResource(id = ColorIds.content),
                    fontSize = 16.sp,
                )
                // The label is resolved once into a local value so the link shows the same string
                // that the click hands to the callback. If the resource were looked up separately
                // in each place, the two could diverge.
                val viewGuideLabel = stringResource(id = ResourceIds.viewGuideLabel)
                // Opens a two-link group: this link has the Top background shape and 19.dp of top
                // padding, and the next link closes the group with the Bottom shape. Changing
                // either shape or the order breaks that joined look.
                showLink(
                    modifier =
                        Modifier.padding(
                            start = 12.dp,
                            top = 19.dp,
                            end = 12.dp,
                            bottom = 0.dp,
                        ),
                    label = viewGuideLabel,
                    drawableIdLeadingIcon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Top,
                    onClickPerformed = { onViewGuideClicked(viewGuideLabel) },
                    role = Role.Button,
                )
                // As with the guide label, the text shown is the same text passed to the fares
                // callback.
                val faresInformationLabel = stringResource(id = ResourceIds.faresInformationLabel)
                // The 1.dp top padding leaves a hairline gap between this link and the one above,
                // so the Top and Bottom shapes read as a single block.
                showLink(
                    modifier =
                        Modifier.padding(
                            start = 12.dp,
                            top = 1.dp,
                            end = 12.dp,
                            bottom = 0.dp,
                        ),
                    label = faresInformationLabel,
                    drawableIdLeadingIcon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Bottom,
                    onClickPerformed = { onFaresInformationClicked(faresInformationLabel) },
                    role = Role.Button,
                )
                // Uses the same 38.dp top padding as the guide heading above it.
                MediumText(
                    text = stringResource(id = ResourceIds.helpSectionHeading),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 38.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    color = colorResource(id = ColorIds.content),
                    fontSize = 21.sp,
                )
                LightText(
                    text = stringResource(id = ResourceIds.helpSectionBody),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 13.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth(),
                    color = colorResource(id = ColorIds.content),
                    fontSize = 16.sp,
                )
                // Resolved once so the shown label and the callback argument match.
                val helpAndContactLabel = stringResource(id = ResourceIds.helpAndContactLabel)
                // A lone link, so it uses the Single shape and the full 19.dp gap after the body
                // text.
                showLink(
                    modifier = Modifier.padding(start = 12.dp, top = 19.dp, end = 12.dp, bottom = 0.dp),
                    label = helpAndContactLabel,
                    drawableIdLeadingIcon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Single,
                    onClickPerformed = { onHelpAndContactClicked(helpAndContactLabel) },
                    role = Role.Button,
                )
                // From this heading onward, sections use 43.dp of top padding instead of 38.dp.
                MediumText(
                    text = stringResource(id = ResourceIds.emailSectionHeading),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 43.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    color = colorResource(id = ColorIds.content),
                    fontSize = 21.sp,
                )
                LightText(
                    text = stringResource(id = ResourceIds.emailSectionBody),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 13.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth(),
                    color = colorResource(id = ColorIds.content),
                    fontSize = 16.sp,
                )
                // This label is only displayed. The email callback takes no arguments, so the text
                // is not forwarded.
                val sendEmailLabel = stringResource(id = ResourceIds.sendEmailLabel)
                // Uses the email icon instead of the link icon used by every other link, and its
                // click forwards nothing.
                showLink(
                    modifier = Modifier.padding(start = 12.dp, top = 19.dp, end = 12.dp, bottom = 0.dp),
                    label = sendEmailLabel,
                    drawableIdLeadingIcon = DrawableIds.emailIcon,
                    backgroundShape = BackgroundShape.Single,
                    onClickPerformed = { onSendEmailClicked() },
                    role = Role.Button,
                )
                // Heading for the art section, with the same 43.dp spacing as the email section
                // above.
                MediumText(
                    text = stringResource(id = ResourceIds.artSectionHeading),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 43.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    color = colorResource(id = ColorIds.content),
                    fontSize = 21.sp,
                )
                LightText(
                    text = stringResource(id = ResourceIds.artSectionBody),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 13.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth(),
                    color = colorResource(id = ColorIds.content),
                    fontSize = 16.sp,
                )
                // Resolved once and shared by the visible label and the callback argument, like
                // the other link labels.
                val artOnBackgroundOfServiceMethodsLabel = stringResource(id = ResourceIds.artOnBackgroundLabel)
                // A single standalone link: Single shape, 19.dp top gap, and the label passed
                // through to the callback.
                showLink(
                    modifier =
                        Modifier.padding(
                            start = 12.dp,
                            top = 19.dp,
                            end = 12.dp,
                            bottom = 0.dp,
                        ),
                    label = artOnBackgroundOfServiceMethodsLabel,
                    drawableIdLeadingIcon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Single,
                    onClickPerformed = { onArtOnBackgroundClicked(artOnBackgroundOfServiceMethodsLabel) },
                    role = Role.Button,
                )
                // This section has no body text, so its first link follows the heading directly.
                MediumText(
                    text = stringResource(id = ResourceIds.policiesSectionHeading),
                    modifier =
                        Modifier
                            .padding(start = 30.dp, top = 43.dp, end = 30.dp, bottom = 0.dp)
                            .wrapContentWidth()
                            .semantics { heading() },
                    color = colorResource(id = ColorIds.content),
                    fontSize = 21.sp,
                )
                // Begins a four-link group: Top here, Middle for the next two, and Bottom for the
                // last. Inserting or removing a link means the shapes on its neighbours must be
                // adjusted as well.
                val accessibilityLabel = stringResource(id = ResourceIds.accessibilityLabel)
                showLink(
                    modifier =
                        Modifier.padding(
                            start = 12.dp,
                            top = 19.dp,
                            end = 12.dp,
                            bottom = 0.dp,
                        ),
                    label = accessibilityLabel,
                    drawableIdLeadingIcon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Top,
                    onClickPerformed = { onAccessibilityClicked(accessibilityLabel) },
                    role = Role.Button,
                )
                // A Middle link with 1.dp top padding, so it sits flush inside the group. Its
                // label goes to the terms callback.
                val tAndCLabel = stringResource(id = ResourceIds.tAndCLabel)
                showLink(
                    modifier = Modifier.padding(start = 12.dp, top = 1.dp, end = 12.dp, bottom = 0.dp),
                    label = tAndCLabel,
                    drawableIdLeadingIcon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Middle,
                    onClickPerformed = { onTAndCClicked(tAndCLabel) },
                    role = Role.Button,
                )
                // The second Middle link in the group. It keeps the same 1.dp spacing and the same
                // label-to-callback pattern.
                val privacyNoticeLabel = stringResource(id = ResourceIds.privacyNoticeLabel)
                showLink(
                    modifier = Modifier.padding(start = 12.dp, top = 1.dp, end = 12.dp, bottom = 0.dp),
                    label = privacyNoticeLabel,
                    drawableIdLeadingIcon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Middle,
                    onClickPerformed = { onPrivacyNoticeClicked(privacyNoticeLabel) },
                    role = Role.Button,
                )
                // Closes the policies group with the Bottom shape. Any link added to this group
                // should come before it.
                val dataSourcesLabel = stringResource(id = ResourceIds.dataSourcesLabel)
                showLink(
                    modifier = Modifier.padding(start = 12.dp, top = 1.dp, end = 12.dp, bottom = 0.dp),
                    label = dataSourcesLabel,
                    drawableIdLeadingIcon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Bottom,
                    onClickPerformed = { onDataSourcesClicked(dataSourcesLabel) },
                    role = Role.Button,
                )
                // Both null and the empty string skip this block, so no heading or copy button
                // appears without text to show. Inside the block, the check smart-casts
                // optionalText to a non-null String, which lets it be passed to the text and copy
                // calls below.
                if (!optionalText.isNullOrEmpty()) {
                    // display the given optional extra info text:
                    MediumText(
                        text = stringResource(id = ResourceIds.optionalTextHeading),
                        modifier =
                            Modifier
                                .padding(start = 30.dp, top = 30.dp, end = 30.dp, bottom = 0.dp)
                                .wrapContentWidth()
                                .semantics { heading() },
                        color = colorResource(id = ColorIds.content),
                        fontSize = 21.sp,
                    )
                    // Shows the caller's raw string, unlike every other text on the screen, which
                    // comes from a resource.
                    LightText(
                        text = optionalText,
                        modifier =
                            Modifier
                                .padding(start = 30.dp, top = 13.dp, end = 30.dp, bottom = 0.dp)
                                .wrapContentWidth(),
                        color = colorResource(id = ColorIds.content),
                        fontSize = 16.sp,
                    )
                    // Used only as the button's visible name. The click sends the optional text,
                    // not this label.
                    val copyButtonLabel = stringResource(id = ResourceIds.copyLabel)
                    // Uses wider 50.dp side padding than the text, so the button is inset more
                    // than the text above it. A click passes the displayed optional text to
                    // onCopyClicked. What the copy actually does is left to the caller.
                    AppButton(
                        buttonType = ButtonColor.SECONDARY_WHITE,
                        modifier =
                            Modifier.padding(
                                start = 50.dp,
                                top = 20.dp,
                                end = 50.dp,
                                bottom = 0.dp,
                            ).wrapContentWidth(),
                        withRippleEffect = true,
                        userVisibleName = copyButtonLabel,
                        onClickPerformed = {
                            onCopyClicked(optionalText)
                        },
                    )
                }
                // Shown on every screen whether or not the optional block appears. Its top padding
                // separates it from whichever element came last.
                Image(
                    painter = painterResource(id = DrawableIds.footerLogo),
                    contentDescription = "Example City Transit",
                    modifier =
                        Modifier.padding(top = 37.dp, bottom = 0.dp)
                            .fillMaxWidth(),
                )
                // Merging descendants makes screen readers announce the app name and version as
                // one item instead of two. The 67.dp bottom padding leaves space below the last
                // line when the page is scrolled to the end.
                Row(
                    modifier =
                        Modifier.semantics(mergeDescendants = true) {}
                            .padding(top = 7.dp, bottom = 67.dp)
                            .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Name and version are centred vertically with each other inside the row,
                    // although the row itself aligns to the top. This matters when their text
                    // heights differ.
                    MediumText(
                        text = appName,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = colorResource(id = ColorIds.content),
                        fontSize = 16.sp,
                    )
                    // A fixed 5.dp gap separates the name from the version. The centred
                    // arrangement places the pair, including the gap, in the middle of the row.
                    Spacer(modifier = Modifier.width(5.dp))
                    LightText(
                        text = appVersion,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = colorResource(id = ColorIds.content),
                        fontSize = 16.sp,
                    )
                }
            }
        },
    )
}
