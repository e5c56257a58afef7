/*
 * Draws a fares screen as a Compose column: a fixed toolbar with a title, a subtitle and a close
 * button sits above a vertically scrolling body. The body holds a heading, an image, a subheading,
 * a description and four tappable link rows. The composable keeps no state of its own beyond the
 * scroll position, and every tap goes straight to one of the five callbacks the caller supplies,
 * so navigation is decided outside this screen. The link rows take the Top, Middle, Middle and
 * Bottom background shapes in that order, so adding, removing or reordering a row means
 * reassigning those shapes too.
 */
package app.ui.fares

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import res.ColorRes
import app.res.DrawableRes
import res.StringRes
import bottomsheet.BackgroundShape
import bottomsheet.FontFamilyHelper
import bottomsheet.TflLinkView
import bottomsheet.ToolBarWithButtonsView

/**
 * Each callback is wired to exactly one control: the four link rows and the toolbar close button.
 */
@Composable
public fun FaresView(
    onPayAsYouGoClicked: () -> Unit,
    onTravelcardsClicked: () -> Unit,
    onBusAndTramsClicked: () -> Unit,
    onNationalRailClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    // An initial offset of 0 opens the body at its top; rememberScrollState keeps the offset
    // across recompositions and saved-state restoration.
    val verticalScrollState: ScrollState = rememberScrollState(0)

    // The 54 dp top padding leaves a gap above the sheet. Because padding comes before clip, the
    // rounded 12 dp corners are drawn on the inset area, and only the top two corners are rounded.
    Column(
        modifier = Modifier.padding(top = 54.dp).clip(shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val toolbarTitle: String = stringResource(StringRes.faresTitle)
        val toolbarSubtitle: String = stringResource(StringRes.faresSubtitle)
        // The toolbar sits outside the scrolling column, so it stays in place while the content
        // below it scrolls.
        ToolBarWithButtonsView.ToolBarWithButtons(
            modifier = Modifier.background(color = colorResource(ColorRes.backgroundColor)).padding(start = 30.dp, top = 17.dp, end = 30.dp, bottom = 18.dp),
            showCloseButton = true,
            title = toolbarTitle,
            subtitle = toolbarSubtitle,
            iconTintColor = ColorRes.textColor,
            closeButtonOnClick = onCloseClicked,
            viewAllButtonOnClick = { },
        )
        // Modifiers apply in order: the size is filled and the background painted before
        // verticalScroll, so the background covers the visible viewport. The scrolled content is
        // then measured at its maximum intrinsic height.
        Column(
            modifier = Modifier.fillMaxWidth().fillMaxHeight().background(color = colorResource(ColorRes.backgroundColor)).verticalScroll(
                state = verticalScrollState,
                enabled = true,
                reverseScrolling = false,
            ).height(intrinsicSize = IntrinsicSize.Max),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading semantics let screen readers announce this text as a heading and jump to
            // it, and mergeDescendants = false keeps it as its own node.
            val heading: String = stringResource(StringRes.faresHeading)
            FontFamilyHelper.MediumText(
                text = heading,
                modifier = Modifier.padding(start = 30.dp, top = 18.dp, end = 30.dp).wrapContentWidth().semantics(mergeDescendants = false) { heading() },
                color = colorResource(ColorRes.textColor),
                sizeInSp = 32.sp,
            )
            Image(
                painter = painterResource(DrawableRes.faresImage),
                contentDescription = "",
                modifier = Modifier.padding(top = 32.dp).height(276.dp).fillMaxWidth(),
            )
            // The subheading is also marked as a heading, so accessibility navigation stops here
            // as well as at the main title.
            val details: String = stringResource(StringRes.faresSubheading)
            FontFamilyHelper.MediumText(
                text = details,
                modifier = Modifier.padding(start = 30.dp, top = 36.dp, end = 30.dp).wrapContentWidth().semantics(mergeDescendants = false) { heading() },
                color = colorResource(ColorRes.textColor),
                sizeInSp = 21.sp,
            )
            val detailsOne: String = stringResource(StringRes.faresDescription)
            FontFamilyHelper.LightText(
                modifier = Modifier.padding(start = 30.dp, top = 16.dp, end = 30.dp),
                text = detailsOne,
            )
            // The link rows use 12 dp side padding instead of the 30 dp used for text, so they are
            // wider than the paragraphs. The 1 dp top padding on the following rows leaves a thin
            // strip of column background between rows.
            val payAsYouGo: String = stringResource(StringRes.payAsYouGo)
            TflLinkView.showLink(
                modifier = Modifier.padding(start = 12.dp, top = 24.dp, end = 12.dp),
                text = payAsYouGo,
                icon = DrawableRes.linkIcon,
                background = BackgroundShape.Top,
                tintColor = ColorRes.linkColor,
                onItemClicked = onPayAsYouGoClicked,
            )
            val travelCards: String = stringResource(StringRes.travelcards)
            TflLinkView.showLink(
                modifier = Modifier.padding(start = 12.dp, top = 1.dp, end = 12.dp),
                text = travelCards,
                icon = DrawableRes.linkIcon,
                background = BackgroundShape.Middle,
                tintColor = ColorRes.linkColor,
                onItemClicked = onTravelcardsClicked,
            )
            val busAndTramlink: String = stringResource(StringRes.busAndTrams)
            TflLinkView.showLink(
                modifier = Modifier.padding(start = 12.dp, top = 1.dp, end = 12.dp),
                text = busAndTramlink,
                icon = DrawableRes.linkIcon,
                background = BackgroundShape.Middle,
                tintColor = ColorRes.linkColor,
                onItemClicked = onBusAndTramsClicked,
            )
            val nationalRailLink: String = stringResource(StringRes.nationalRail)
            // The 60 dp bottom padding on the last row adds empty space after the list, so the
            // final row can scroll clear of the screen's bottom edge.
            TflLinkView.showLink(
                modifier = Modifier.padding(start = 12.dp, top = 1.dp, end = 12.dp, bottom = 60.dp),
                text = nationalRailLink,
                icon = DrawableRes.linkIcon,
                background = BackgroundShape.Bottom,
                tintColor = ColorRes.linkColor,
                onItemClicked = onNationalRailClicked,
            )
        }
    }
}
