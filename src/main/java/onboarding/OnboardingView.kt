/*
 * Renders an onboarding screen inside a modal bottom sheet that starts hidden, expands itself with
 * a 300 ms tween once composed, and cannot be dragged or dismissed by the user. A ConstraintLayout
 * splits the sheet into two stacked columns. The upper column scrolls and holds the image, the
 * title and one or two description paragraphs. The lower column is pinned to the sheet's bottom
 * edge and holds an optional privacy notice and one or two buttons. Because the upper column ends
 * where the lower one begins, long text scrolls while the buttons stay in place, and every user
 * action leaves through the callbacks passed in.
 */
package onboarding

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import bottomsheet.AppButton
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.LinkText
import bottomsheet.LinkTextData
import bottomsheet.RegularText
import bottomsheet.TitleText
import app.resources.ColorRes
import app.resources.StringRes
import kotlinx.coroutines.launch

/**
 * Full-screen onboarding page drawn as the content of a modal bottom sheet. Each button's action
 * string is used only as its accessibility description, not as its visible label. The second
 * button is shown only when it has a text.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OnboardingView(
    imageRes: Int,
    imageContentDescription: String,
    titleString: String,
    descString: String,
    descString2: String?,
    showPrivacyNotice: Boolean,
    cta1ButtonString: String,
    cta1ButtonAction: String,
    onCta1ButtonClicked: () -> Unit,
    cta2ButtonString: String?,
    cta2ButtonAction: String,
    onCta2ButtonClicked: () -> Unit,
    onPrivacyNoticeClicked: (summary: String) -> Unit
) {
    // Remembered so the scroll offset of the upper column survives recomposition instead of
    // resetting to the top.
    val scrollState = rememberScrollState()
    // Scope bound to this composition, needed because show() on the sheet state is a suspend
    // function and cannot be called directly from composable code.
    val coroutineScope = rememberCoroutineScope()
    // Kept in remember so the same 300 ms tween spec is reused on every recomposition and handed
    // unchanged to the sheet state.
    val animationSpec: AnimationSpec<Float> =
        remember {
            Animatable(0f)
            TweenSpec(300)
        }
    // Starting Hidden and then calling show() makes the sheet animate in; with skipHalfExpanded
    // true that call goes straight to fully expanded rather than stopping at half height.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = animationSpec,
        // The sheet never leaves its current state through user interaction
        confirmValueChange = { false },
        skipHalfExpanded = true
    )

    // Gestures are also disabled below, so neither dragging nor the state-change veto can move the
    // sheet once it is shown.
    ModalBottomSheetLayout(
        sheetContent = {

            ConstraintLayout(
                modifier = Modifier.fillMaxSize().background(color = colorResource(ColorRes.onboardingBackground))
                    .padding(start = 30.dp, end = 30.dp)
            ) {
                // Two references: one for the scrolling content column and one for the fixed
                // bottom section whose top edge bounds the content.
                val (content, bottomSection) = createRefs()

                // verticalScroll comes before constrainAs, so the column scrolls within the
                // constrained height instead of growing past it.
                Column(
                    modifier = Modifier.verticalScroll(scrollState).constrainAs(content) {
                        top.linkTo(parent.top)
                        bottom.linkTo(bottomSection.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // fillToConstraints makes the height exactly the gap between the parent
                        // top and the bottom section's top; with a wrap height the column could
                        // overlap or push down the buttons.
                        height = Dimension.fillToConstraints
                    }.padding(top = 56.dp, bottom = 30.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Stretched to the full width between the 30 dp side paddings of the layout.
                    Image(
                        painter = painterResource(imageRes),
                        contentDescription = imageContentDescription,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The heading semantics let screen readers jump to the title when navigating
                    // by headings.
                    TitleText(
                        text = titleString,
                        color = colorResource(ColorRes.onboardingText),
                        modifier = Modifier.padding(top = 21.dp).semantics { this.heading() }
                            .fillMaxWidth(),
                        fontSize = 28.sp,
                        textAlign = TextAlign.Center
                    )

                    // Both branches show descString with the same style; a non-null descString2
                    // only adds a second paragraph 15 dp below it.
                    if (descString2 == null) {
                        RegularText(
                            text = descString,
                            color = colorResource(ColorRes.onboardingText),
                            modifier = Modifier.padding(top = 15.dp).fillMaxWidth(),
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        RegularText(
                            text = descString,
                            color = colorResource(ColorRes.onboardingText),
                            modifier = Modifier.padding(top = 15.dp).fillMaxWidth(),
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                        RegularText(
                            text = descString2,
                            color = colorResource(ColorRes.onboardingText),
                            modifier = Modifier.padding(top = 15.dp).fillMaxWidth(),
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                // Bottom padding is applied before constrainAs, so the 37 dp gap counts as part of
                // the section's measured size.
                Column(
                    modifier = Modifier.padding(bottom = 37.dp)
                        .constrainAs(bottomSection) {
                            // No top link is set, so the section keeps its natural height and sits
                            // on the parent's bottom edge, and its top becomes the content
                            // column's lower bound.
                            this.bottom.linkTo(parent.bottom)
                            this.start.linkTo(parent.start)
                            this.end.linkTo(parent.end)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // When false, no privacy strings are read and the first button is the top
                    // element of the bottom section.
                    if (showPrivacyNotice) {
                        // Joins prefix, link, suffix and the accessibility suffix into one string;
                        // the fourth part appears only in this description and not in the visible
                        // segments.
                        val privacyNoticeString =
                            "${stringResource(StringRes.privacyNoticePrefix)}${stringResource(StringRes.privacyNoticeLink)}${stringResource(StringRes.privacyNoticeSuffix)}${stringResource(StringRes.privacyNoticeAccessibilitySuffix)}"
                        // The link text itself is what onPrivacyNoticeClicked receives when the
                        // link segment is clicked.
                        val summary = stringResource(StringRes.privacyNoticeLink)
                        // Three segments in display order; only the middle one carries a tag, an
                        // annotation and a click handler, while the prefix and suffix hold plain
                        // text.
                        val textClickable = listOf(
                            LinkTextData(text = stringResource(StringRes.privacyNoticePrefix)),
                            LinkTextData(
                                text = stringResource(StringRes.privacyNoticeLink),
                                tag = "privacy_notice_link",
                                annotation = stringResource(StringRes.privacyNoticeLinkAnnotation),
                                onClick = { onPrivacyNoticeClicked.invoke(summary) }
                            ),
                            LinkTextData(
                                text = stringResource(StringRes.privacyNoticeSuffix)
                            )
                        )

                        // The contentDescription set here replaces the segment texts for
                        // accessibility, so a screen reader announces the joined string built
                        // above.
                        LinkText(
                            linkTextData = textClickable,
                            modifier = Modifier.padding(bottom = 20.dp).fillMaxWidth()
                                .semantics { this.contentDescription = privacyNoticeString },
                            textAlign = TextAlign.Center,
                        )
                    }
                    // Always shown, with cta1ButtonString as its label and the primary blue
                    // colour; a press only forwards to onCta1ButtonClicked.
                    AppButton(
                        color = ButtonColor.PRIMARY_BLUE,
                        modifier = Modifier.wrapContentSize(),
                        text = cta1ButtonString,
                        contentDescription = cta1ButtonAction,
                        onPressed = {
                            onCta1ButtonClicked.invoke()
                        })
                    // Fills the width, while the primary button above only wraps its label. A null
                    // text leaves the second button out.
                    if (cta2ButtonString != null) {
                        // Uses the small size and secondary white colour, so it reads as the
                        // lesser option below the primary button.
                        AppButton(
                            color = ButtonColor.SECONDARY_WHITE,
                            size = ButtonSize.SMALL,
                            modifier = Modifier.fillMaxWidth(),
                            text = cta2ButtonString,
                            contentDescription = cta2ButtonAction,
                            onPressed = {
                                onCta2ButtonClicked.invoke()
                            })
                    }
                }
            }

        },
        sheetState = sheetState,
        sheetGesturesEnabled = false,
    ) {
        // Shows the sheet as soon as the layout content is composed
        coroutineScope.launch { sheetState.show() }
    }
}
