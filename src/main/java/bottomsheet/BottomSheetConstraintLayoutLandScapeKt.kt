/*
 * Draws a bottom sheet in Compose: a box with rounded top corners holds a scrollable column 375 dp
 * wide, with a close button laid over its top end. The column shows a horizontal pager of pages,
 * each with an image, a title and a description. Below the pager come a page indicator when there
 * are several pages, an optional privacy-notice link text, and one or two call-to-action buttons.
 * A LaunchedEffect watches the pager's current page, passes each page to logAnalyticsMethod and
 * stores it in saveable state, and both button callbacks receive that stored index. The close
 * button's interaction source gives a pressed state that animates the scale of its circular
 * background.
 */
package bottomsheet

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.StringRes

/**
 * imageResources, titleStrings and descStrings must not be empty. Any page past the end of a list
 * falls back to first(), which throws on an empty list. pageCount, not the list sizes, sets how
 * many pages the pager shows.
 */
@Composable
@OptIn(ExperimentalPagerApi::class, ExperimentalComposeUiApi::class)
fun BottomSheetConstraintLayoutLandScape(
    imageResources: List<Int>,
    titleStrings: List<String>,
    descStrings: List<String>,
    pageCount: Int = 1,
    showPrivacyNotice: Boolean,
    cta1ButtonString: String,
    cta1ButtonAction: String,
    onCta1ButtonClicked: (Int) -> Unit,
    cta2ButtonString: String,
    cta2ButtonAction: String,
    onCta2ButtonClicked: (Int) -> Unit,
    onPrivacyNoticeClicked: () -> Unit,
    onCloseButtonClicked: () -> Unit,
    logAnalyticsMethod: (Int) -> Unit
) {
    val scrollState = rememberScrollState()
    val modifier = Modifier.fillMaxWidth()
    val interactionSource = remember { MutableInteractionSource() }
    val isPress by interactionSource.collectIsPressedAsState()
    // The saveable state keeps the last page seen across configuration changes. It starts at 0, so
    // a button tapped before the effect first collects reports page 0.
    var bottomPageViewIndex by rememberSaveable { mutableStateOf(0) }
    // The target scale is 1.25 while the close button is held and 1 otherwise, and
    // animateFloatAsState eases between them.
    val scale by animateFloatAsState(if (isPress) 1.25F else 1F)
    // This flag picks the primary button's bottom padding, so the space below the buttons stays 20
    // dp whether one or two buttons are shown.
    val hasCta2ButtonString = cta2ButtonString.isNotEmpty()
    val pagerState = rememberPagerState()
    // The interop connection passes the column's nested scroll events to an enclosing Android View
    // hierarchy, so scrolling here can work with a View-based parent sheet.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()

        // clip comes before background, so the background color is painted inside the rounded top
        // corners; in the other order the corners would stay square.
        Box(
            modifier = Modifier.clip(
                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            ).background(colorResource(ColorRes.bottomSheetBackground)).wrapContentHeight().fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The column's width is fixed at 375 dp and it is centered at the top of the box.
            // nestedScroll comes before verticalScroll so the interop connection sees the scroll
            // that verticalScroll produces.
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .nestedScroll(nestedScrollConnection)
                    .fillMaxHeight()
                    .verticalScroll(scrollState)
                    .width(375.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Reports every page change and keeps the current page for the button callbacks
                LaunchedEffect(pagerState) {
                    // snapshotFlow emits only when currentPage changes. Its first value is the
                    // starting page, so page 0 is logged once on first composition, and each later
                    // swipe logs its new page once.
                    snapshotFlow { pagerState.currentPage }.collect { page ->
                        logAnalyticsMethod(page)
                        // The click lambdas below read this state at click time, not at
                        // composition time.
                        bottomPageViewIndex = page
                    }
                }

                // The pager fills the height, and each page is built from its index in the lambda
                // below.
                HorizontalPager(count = pageCount, state = pagerState, modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                    page ->

                    Column(modifier = Modifier.background(colorResource(ColorRes.bottomSheetBackground))) {
                        // Index example: with pageCount 3 and two images, page 2 has no entry, so
                        // getOrElse shows imageResources[0]. Titles and descriptions fall back the
                        // same way. contentDescription is null, so the image is skipped by
                        // accessibility services.
                        Image(
                            painter = painterResource(imageResources.getOrElse(page) { imageResources.first() }),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth,
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )

                        // The title is drawn with the same side padding as the description, so the
                        // two stay aligned.
                        MediumText(
                            text = titleStrings.getOrElse(page) { titleStrings.first() },
                            fontSize = 28.sp, color = colorResource(
                                ColorRes.bottomSheetText
                            ),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(start = 30.dp, end = 30.dp, top = 21.dp)
                                .semantics {
                                    // Marking the title as a heading lets screen-reader users jump
                                    // between page titles.
                                    heading()
                                }
                                .fillMaxWidth()
                        )
                        RegularText(
                            text = descStrings.getOrElse(page) { descStrings.first() },
                            fontSize = 18.sp,
                            color = colorResource(ColorRes.bottomSheetText),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(start = 30.dp, end = 30.dp, top = 15.dp)
                                .fillMaxWidth()
                        )
                        // The fixed 60 dp spacer leaves room at the bottom of each page above the
                        // indicator or buttons.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(60.dp)
                        )
                    }
                }

                // With one page the indicator is left out entirely, not drawn with a single dot.
                if (pageCount>1) {
                    Box(
                        modifier = Modifier.background(colorResource(ColorRes.bottomSheetBackground)).fillMaxWidth().wrapContentHeight().padding(16.dp),
                        contentAlignment = Alignment.TopStart) {
                            HorizontalPagerIndicator(pagerState = pagerState, modifier = Modifier.align(Alignment.Center))
                    }
                }
                if (showPrivacyNotice) {
                    // The four strings, joined in order, give one description that includes the
                    // accessibility hint along with the visible text.
                    val contentDescriptionText = stringResource(StringRes.privacyNoticePrefix) +
                            stringResource(StringRes.privacyNoticeLink) +
                            stringResource(StringRes.privacyNoticeSuffix) +
                            stringResource(StringRes.privacyNoticeAccessibilityHint)
                    // The visible text is split into three segments. Only the middle one has a
                    // tag, an annotation and a click handler, which calls onPrivacyNoticeClicked.
                    LinkText(
                        listOf(
                            LinkTextData(
                                text = stringResource(StringRes.privacyNoticePrefix),
                            ),
                            LinkTextData(
                                text = stringResource(StringRes.privacyNoticeLink),
                                tag = "privacy_notice_link",
                                annotation = stringResource(StringRes.privacyNoticeAnnotation),
                                onClick = {
                                    onPrivacyNoticeClicked()
                                }
                            ),
                            LinkTextData(
                                text = stringResource(StringRes.privacyNoticeSuffix)
                            )
                        ),


                        modifier = Modifier
                            .background(colorResource(ColorRes.bottomSheetBackground))
                            .padding(start = 30.dp, end = 30.dp, top = 0.dp, bottom = 20.dp)
                            .fillMaxWidth()
                            .semantics {
                                // The joined string built above becomes this element's content
                                // description.
                                this.contentDescription = contentDescriptionText
                            },
                        textAlign = TextAlign.Center
                    )
                }
                // The primary button's bottom padding is 0 when a second button follows and 20 dp
                // when it is the last element. Its callback receives the page index held in
                // bottomPageViewIndex.
                AppButton(
                    buttonColor = ButtonColor.PRIMARY_BLUE,
                    modifier = Modifier.background(colorResource(ColorRes.bottomSheetBackground)).padding(start = 30.dp, end = 30.dp, bottom = if (hasCta2ButtonString) 0.dp else 20.dp).wrapContentSize(Alignment.BottomCenter),
                    buttonName = cta1ButtonString,
                    buttonAction = cta1ButtonAction,
                    onClickAction = {onCta1ButtonClicked(bottomPageViewIndex)}
                )

                // This check is the same as hasCta2ButtonString. An empty string leaves the
                // secondary button out.
                if (cta2ButtonString.isNotEmpty()) {
                        AppButton(
                            buttonColor = ButtonColor.SECONDARY_WHITE,
                            modifier = Modifier.fillMaxWidth().background(colorResource(ColorRes.bottomSheetBackground)).padding(start = 30.dp, end = 30.dp, bottom = 20.dp).wrapContentSize(Alignment.BottomCenter),
                            buttonSize = ButtonSize.SMALL,
                            buttonName = cta2ButtonString,
                            buttonAction = cta2ButtonAction,
                            onClickAction = {onCta2ButtonClicked(bottomPageViewIndex)}
                        )
            }

            }
            // This clickable box spans the full width with top and end padding, so a tap anywhere
            // across that top strip closes the sheet, not only a tap on the icon. With indication
            // set to null there is no ripple; the pressed feedback is the scale animation, driven
            // by the same interaction source.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, end = 16.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Button,
                        onClickLabel = "close",
                        onClick = {
                            onCloseButtonClicked()
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The 32 dp black circle is scaled by the animated value and is drawn before the
                // icon, so the icon sits on top of it.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(32.dp)
                        .scale(scale)
                        .background(Color.Black, CircleShape)

                )
                // Color.Unspecified leaves the drawable's own colors untinted. The content
                // description "close" matches the click label above.
                Icon(
                    painter = painterResource(DrawableRes.closeIcon),
                    contentDescription = "close",
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                )

        }
    }

}
