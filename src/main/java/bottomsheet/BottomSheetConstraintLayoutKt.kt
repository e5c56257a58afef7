/*
 * Draws a paged bottom sheet in which each page shows an image, a title and a description. A
 * footer holds a page indicator, an optional privacy-notice link line and one or two action
 * buttons, and a close button sits in the top corner. The public entry reads the screen
 * orientation and passes every argument unchanged to either the portrait layout shown here or
 * BottomSheetConstraintLayoutLandScape. In portrait, the footer is laid over the bottom of a
 * scrolling pager and reports its own height into shared state, and each page ends with a spacer
 * of that height. A collector on the pager's current page logs every page change and stores the
 * index that both button callbacks receive.
 */
package bottomsheet

import android.content.res.Configuration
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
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
 * Entry point that switches layouts by orientation. The orientation is read from a composition
 * local, so a rotation recomposes this function and swaps the layout.
 */
@Composable
fun BottomSheetConstraintLayout(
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
    // Only ORIENTATION_PORTRAIT selects the portrait layout. Landscape, square and undefined
    // orientations all fall to the else branch.
    when (LocalConfiguration.current.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            BottomSheetConstraintLayoutPortrait(
                imageResources,
                titleStrings,
                descStrings,
                pageCount,
                showPrivacyNotice,
                cta1ButtonString,
                cta1ButtonAction,
                onCta1ButtonClicked,
                cta2ButtonString,
                cta2ButtonAction,
                onCta2ButtonClicked,
                onPrivacyNoticeClicked,
                onCloseButtonClicked,
                logAnalyticsMethod
            )
        }

        else -> {
            BottomSheetConstraintLayoutLandScape(
                imageResources,
                titleStrings,
                descStrings,
                pageCount,
                showPrivacyNotice,
                cta1ButtonString,
                cta1ButtonAction,
                onCta1ButtonClicked,
                cta2ButtonString,
                cta2ButtonAction,
                onCta2ButtonClicked,
                onPrivacyNoticeClicked,
                onCloseButtonClicked,
                logAnalyticsMethod
            )
        }
    }
}

/**
 * pageCount is independent of the three lists. A page past a list's end falls back to that list's
 * first element, so every list must be non-empty or first() throws NoSuchElementException.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun BottomSheetConstraintLayoutPortrait(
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
    // The close button's clickable and this press state share one interaction source. While the
    // finger is down, isPressed is true and the animated scale moves toward 1.25.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // Mirrors pagerState.currentPage so the button lambdas can read the page when they are tapped.
    // Because it is saveable, the value is restored after a configuration change.
    val pageIndex = rememberSaveable { mutableStateOf(0) }
    val scale = animateFloatAsState(if (isPressed.value) 1.25f else 1f)
    // An empty second label hides the second button and gives the first button a 20dp bottom
    // margin instead of 0dp.
    val hasTwoCTAs = cta2ButtonString.isNotEmpty()
    val pagerState = rememberPagerState()
    // Links this Compose scroll to a View-system nested-scrolling parent, so scrolling the column
    // can cooperate with a host sheet's drag.
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    val localDensity = LocalDensity.current
    // Height of the bottom footer in dp. It starts at 0, so the first frame has no spacer, and it
    // is filled in after the footer's first layout.
    val sheetHeightState = remember {
        mutableStateOf(0.dp)
    }

    // Children stack in order: scrolling pages, then the footer at the bottom, then the close
    // button. Later children draw on top, so the footer and close button overlay the pages.
    Box(
        modifier = Modifier
            .padding(top = 54.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Rounds only the top corners and makes the whole page column scroll vertically, so tall
        // content stays reachable above the overlaid footer.
        Column(
            modifier = Modifier.align(Alignment.TopCenter)
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(colorResource(id = ColorRes.sheetBackground))
                .nestedScroll(nestedScrollInterop)
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keyed on pagerState, so it restarts only if the pager state object changes.
            // snapshotFlow emits the current page first, so page 0 is logged on entry, and after
            // that it emits only when the value changes. Swiping 0 to 1 to 0 logs 0, 1, 0.
            LaunchedEffect(pagerState) {
                snapshotFlow { pagerState.currentPage }
                    .collect { page ->
                        logAnalyticsMethod(page)
                        pageIndex.value = page
                    }
            }
            // Renders pageCount pages whatever the list sizes. With pageCount 3 and two images,
            // page 2 shows image 0.
            HorizontalPager(
                count = pageCount,
                modifier = Modifier.fillMaxSize(),
                state = pagerState
            ) { page ->
                Column(
                    modifier = Modifier
                        .background(colorResource(id = ColorRes.sheetBackground)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // For page 1 with imageResources of size 1, getOrNull returns null and the
                    // first image is used.
                    val imageResId = imageResources.getOrNull(page) ?: imageResources.first()
                    Image(
                        painter = painterResource(id = imageResId),
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )
                    MediumText(
                        text = titleStrings.getOrNull(page) ?: titleStrings.first(),
                        modifier = Modifier
                            .padding(start = 30.dp, top = 21.dp, end = 30.dp)
                            .semantics {
                                // Marks the title as a heading so screen readers can jump between
                                // page titles.
                                heading()
                            }
                            .fillMaxWidth(),
                        color = colorResource(id = ColorRes.sheetText),
                        fontSize = 28.sp,
                        textAlign = TextAlign.Center,
                    )
                    RegularText(
                        text = descStrings.getOrNull(page) ?: descStrings.first(),
                        modifier = Modifier
                            .padding(start = 30.dp, top = 15.dp, end = 30.dp)
                            .fillMaxWidth(),
                        color = colorResource(id = ColorRes.sheetText),
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center,
                    )
                    // Pads each page by the footer's measured height, so the end of the
                    // description can scroll out from under the footer. A footer of 180px at
                    // density 2 yields a 90dp spacer.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(sheetHeightState.value)
                    )
                }
            }
        }
        // The footer is aligned to the bottom and overlays the pager. onGloballyPositioned runs
        // after each layout pass and writes its height into sheetHeightState, which recomposes the
        // spacers. Writing an equal value does not trigger another recomposition.
        Column(
            modifier = Modifier
                .onGloballyPositioned {
                    // Converts the measured pixel height to dp using the current screen density,
                    // because the spacer height is given in dp.
                    sheetHeightState.value = localDensity.run {
                        it.size.height.toDp()
                    }
                }
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The page indicator is shown only when there is more than one page.
            if (pageCount > 1) {
                Box(
                    modifier = Modifier
                        .background(colorResource(id = ColorRes.sheetBackground))
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    HorizontalPagerIndicator(
                        pagerState = pagerState,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
            if (showPrivacyNotice) {
                // Joins prefix, link, suffix and hint with no separators into one string. It is
                // set as the content description below, so a screen reader announces the whole
                // sentence plus the hint as one item.
                val accessibilityDescription =
                    stringResource(StringRes.privacyNoticePrefix) + stringResource(StringRes.privacyNoticeLink) + stringResource(
                        StringRes.privacyNoticeSuffix
                    ) +
                            stringResource(StringRes.privacyNoticeAccessibilityHint)
                // Three segments make up the visible sentence. Only the middle segment carries the
                // tag, the annotation and the click handler that forwards to
                // onPrivacyNoticeClicked.
                val list =
                    listOf(
                        LinkTextData(text = stringResource(id = StringRes.privacyNoticePrefix)),
                        LinkTextData(
                            text = stringResource(id = StringRes.privacyNoticeLink),
                            tag = "privacy_notice_link",
                            annotation = stringResource(id = StringRes.privacyNoticeAnnotation),
                            onClick = { onPrivacyNoticeClicked() }
                        ),
                        LinkTextData(text = stringResource(id = StringRes.privacyNoticeSuffix))
                    )

                // use the custom composable LinkText to display in a Text Composable
                LinkText(
                    linkTextData = list,
                    modifier = Modifier
                        .background(colorResource(id = ColorRes.sheetBackground))
                        .padding(start = 30.dp, end = 30.dp, bottom = 20.dp)
                        .fillMaxWidth()
                        .semantics { contentDescription = accessibilityDescription },
                    textAlign = TextAlign.Center
                )
            }
            // The lambda reads pageIndex when it is clicked, not when it is composed, so the
            // callback receives the page on screen at the moment of the tap.
            AppButton(
                buttonColor = ButtonColor.PRIMARY_BLUE,
                modifier = Modifier
                    .background(colorResource(id = ColorRes.sheetBackground))
                    .padding(
                        start = 30.dp,
                        end = 30.dp,
                        bottom = if (hasTwoCTAs) 0.dp else 20.dp
                    )
                    .wrapContentSize(Alignment.BottomCenter),
                buttonText = cta1ButtonString,
                accessibilityHint = cta1ButtonAction,
                onClick = { onCta1ButtonClicked(pageIndex.value) }

            )
            // The second, smaller secondary button appears only when its label is non-empty, and
            // it takes the 20dp bottom margin itself.
            if (hasTwoCTAs) {
                AppButton(
                    buttonColor = ButtonColor.SECONDARY_WHITE,
                    size = ButtonSize.SMALL,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = ColorRes.sheetBackground))
                        .padding(start = 30.dp, end = 30.dp, bottom = 20.dp)
                        .wrapContentSize(Alignment.BottomCenter),
                    buttonText = cta2ButtonString,
                    accessibilityHint = cta2ButtonAction,
                    onClick = { onCta2ButtonClicked(pageIndex.value) }
                )
            }
        }
        // The padding comes before clickable, so the touch target lies inside the padding. Because
        // the modifier fills the width, the target spans the sheet's width at the height of its
        // content. indication is null, so the only press feedback is the scaling circle.
        Box(
            modifier = modifier
                .padding(top = 16.dp, end = 16.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClickLabel = "close",
                    role = Role.Button,
                    onClick = { onCloseButtonClicked() }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // A black circle behind the icon, scaled by the animated press value: 1.0 at rest and
            // up to 1.25 while pressed.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(32.dp)
                    .scale(scale.value)
                    .background(color = Color.Black, shape = CircleShape)
            )
            // Color.Unspecified leaves the drawable's own colors untouched. The icon shares the
            // TopEnd alignment so it sits over the circle.
            Icon(
                painter = painterResource(id = DrawableRes.closeIcon),
                contentDescription = "close",
                tint = Color.Unspecified,
                modifier = Modifier.align(Alignment.TopEnd)
            )
        }
    }
}
