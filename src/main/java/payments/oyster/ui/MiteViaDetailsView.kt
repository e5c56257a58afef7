/*
 * Builds the detail screen for one MiteVia card as a single composable. A collapsing top app bar
 * with back, more-options and close buttons wraps a vertically scrolling column. At the top of
 * that column, a white summary panel shows the card image, name, subtitle and balance. The rest of
 * the screen branches on card.isNotSupported(): unsupported cards get a notice and a link, while
 * supported cards get a top-up button, an optional auto-top-up row, travel card rows, a buy prompt
 * and a journey history section. All data arrives through parameters and user actions go out
 * through the passed-in callbacks, so the only state the view keeps is the remembered app bar
 * state.
 */
package payments.oyster.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.BalanceFormatter
import app.navigation.ColorIds.OyAlphaBlackOnHighContrast
import app.navigation.ColorIds.OyBalanceGreen
import app.navigation.ColorIds.OyErrorRedOnDarkContrast
import app.navigation.ColorIds.OyErrorRedOnHighContrast
import app.navigation.ColorIds.OyHistoryLinkBackground
import app.navigation.ColorIds.OyPepper
import app.navigation.DimenIds
import app.navigation.DrawableIds
import bottomsheet.BackgroundShape
import bottomsheet.Banner
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.FontFamilyHelper
import bottomsheet.LinkView
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import payments.history.ui.HistoryDetailsListItem
import travelcard.ui.BuyTravelCardView
import travelcard.ui.TravelCardView
import bottomsheet.AppBarAction.AppBarButton
import bottomsheet.ScaffoldParams
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.TravelCardDetail

/**
 * Stateless screen: the caller owns loading, error and empty flags and the next-day journeys, and
 * recomposes this view when they change. isLoadingTravelHistory, isError and hasNoJourneys only
 * affect the history section, and only for supported cards. Callbacks are invoked directly from
 * click handlers, so they run on the UI thread during composition-driven events.
 */
@Composable
fun MiteViaDetailsView(
    card: MiteVia,
    cardName: String,
    isLoadingTravelHistory: Boolean,
    nextDayJourneys: HistorySingleDay?,
    hasNoJourneys: Boolean,
    isError: Boolean,
    onRetryJourneyHistoryClicked: () -> Unit,
    onViewPastHistoryClicked: () -> Unit,
    onTopUpClicked: () -> Unit,
    onBackClicked : () -> Unit,
    onCloseButtonClicked: () -> Unit,
    onGoFullHistoryClicked: () -> Unit,
    onMoreOptionsClicked: () -> Unit,
    onJourneyViewDetailsClicked: (isLiveTravelCardJourney: Boolean, journeyDetails: JourneyDetails) -> Unit,
    onBuyTravelCardClicked: () -> Unit,
    onTravelCardExpiredClicked: (TravelCardDetail) -> Unit,
    onFirstGenMiteViaClicked: () -> Unit,
) {

    // Remembered so the collapsed or expanded position of the app bar survives recomposition. It
    // is handed to CollapsingTopAppBar, which ties it to the content scroll state it gives back.
    val defaultScrollBehaviour = rememberTopAppBarState()
    // Each AppBarButton takes an icon, a label string, a description string and the callback. The
    // back button goes in its own slot of ScaffoldParams, separate from the other buttons.
    val backButton = AppBarButton(
        ButtonIcon.BACK_BUTTON_WHITE,
        stringResource(app.navigation.ResourceIds.backButtonLabel),
        stringResource(app.navigation.ResourceIds.backButtonDescription),
        onBackClicked
    )

    val moreOptionsButton = AppBarButton(
        ButtonIcon.MORE_OPTION_BUTTON_WHITE,
        stringResource(app.navigation.ResourceIds.moreOptionsDescription),
        stringResource(app.navigation.ResourceIds.moreOptionsDescription),
        onMoreOptionsClicked
    )

    val closeButton = AppBarButton(
        ButtonIcon.CROSS_BUTTON_WHITE,
        stringResource(app.navigation.ResourceIds.closeButtonLabel),
        stringResource(app.navigation.ResourceIds.closeButtonDescription),
        onCloseButtonClicked
    )

    // List order sets the order the two buttons appear in: more options first, then close. The
    // list is passed as the app bar's non-collapsing buttons.
    val buttons = listOf(moreOptionsButton, closeButton)

    // The content lambda receives the scaffold padding and a scroll state. The padding is applied
    // before the 12dp inset so content starts below the bar. The scroll state drives
    // verticalScroll, which links scrolling the content to collapsing the bar.
    CollapsingTopAppBar(
        scaffoldParams = ScaffoldParams(
            backButton = backButton,
            nonCollapsingAppbarButtons = buttons,
        ),
        contentBackgroundColor = colorResource(OyPepper),
        defaultScrollBehaviour = defaultScrollBehaviour
    ) { scaffoldPadding, scrollState ->
        Column(
            modifier = Modifier
                .padding(scaffoldPadding)
                .padding(12.dp)
                .verticalScroll(scrollState)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // White panel with 18dp rounded corners that holds the card summary and, below it,
            // either the unsupported notice or the top-up and travel card rows. The notice box
            // further down rounds only its bottom corners so it closes this shape.
            Column(
                modifier = Modifier
                    .background(color = Color.White, RoundedCornerShape(18.dp))
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // mergeDescendants makes a screen reader treat the image, name, subtitle and
                // balance row as one node. Only start padding is set here; end padding is applied
                // per child, so the image and balance can line up with the right edge
                // independently.
                Column(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(DimenIds.horizontalPadding),
                            bottom = 24.dp
                        )
                        .fillMaxWidth()
                        .semantics(mergeDescendants = true) {},
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Aligned to End, so the card picture sits at the top right of the panel while
                    // the text below stays start-aligned.
                    Image(
                        painter = painterResource(id = DrawableIds.miteViaImage),
                        contentDescription = stringResource(app.navigation.ResourceIds.cardImageDescription),
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(
                                top = 12.dp,
                                bottom = 12.dp,
                                start = 12.dp,
                                end = dimensionResource(DimenIds.horizontalPadding)
                            )
                    )
                    FontFamilyHelper.MediumText(
                        text = cardName,
                        modifier = Modifier.padding(end = dimensionResource(DimenIds.horizontalPadding)),
                        fontSize = 26.sp,
                    )
                    // The subtitle text is derived from the whole card object rather than from a
                    // single field, so it can change with the card's state.
                    FontFamilyHelper.LightText(
                        text = cardSubtitle(card),
                        modifier = Modifier.padding(top = 8.dp, bottom = 38.dp),
                        fontSize = 18.sp,
                    )
                    // SpaceBetween puts the top-up control, or the not-supported label, at the
                    // start and the balance at the end. If both do not fit on one line, the
                    // balance wraps onto a second row with 8dp between the rows.
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth(),
                        mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                        crossAxisAlignment = FlowCrossAxisAlignment.Center,
                        crossAxisSpacing = 8.dp,
                    ) {
                        // Unsupported cards show a static label in place of the top-up button, so
                        // onTopUpClicked cannot be reached for them.
                        if (card.isNotSupported()) {
                            FontFamilyHelper.RegularText(
                                text = stringResource(app.navigation.ResourceIds.notSupportedMessage),
                                modifier = Modifier
                                    .background(color = colorResource(OyPepper), RoundedCornerShape(6.dp))
                                    .padding(4.dp),
                                color = Color.Black,
                                fontSize = 16.sp,
                            )
                        } else {
                            // The clickable modifier adds a spoken click label and the Button role
                            // for accessibility. Both it and TextButton's own onClick invoke
                            // onTopUpClicked.
                            TextButton(
                                onClick = onTopUpClicked,
                                modifier = Modifier
                                    .background(
                                        color =
                                            if (card.isLowBalance()){
                                                // The low balance check drives three values
                                                // together: a red background, black text and the low
                                                // balance label. Otherwise the button is green with
                                                // white text and the normal top-up label, which
                                                // keeps the text contrast paired with its
                                                // background.
                                                colorResource(OyErrorRedOnHighContrast)
                                            } else colorResource(OyBalanceGreen),
                                        RoundedCornerShape(8.dp)
                                    )
                                    .clickable(
                                        onClickLabel = stringResource(app.navigation.ResourceIds.topUpClickLabel),
                                        role = Role.Button,
                                        onClick = onTopUpClicked
                                    ),
                            ) {
                                FontFamilyHelper.MediumText(
                                    text = if (card.isLowBalance()) {
                                        stringResource(app.navigation.ResourceIds.topUpLowBalanceLabel)
                                    } else {
                                        stringResource(app.navigation.ResourceIds.topUpButtonLabel)
                                    },
                                    color = if (card.isLowBalance()) Color.Black else Color.White,
                                    fontSize = 16.sp,
                                )
                            }
                        }
                        // The formatted balance is shown for every card, supported or not, because
                        // it sits outside the isNotSupported branch.
                        FontFamilyHelper.MediumText(
                            text = BalanceFormatter.formatBalance(card),
                            modifier = Modifier.padding(end = dimensionResource(DimenIds.horizontalPadding)),
                            fontSize = 36.sp,
                        )
                    }
                }
                // For unsupported cards, the rest of the white panel is replaced by a notice box.
                // Its background rounds only the bottom 18dp corners, matching the panel above.
                if (card.isNotSupported()) {
                    Box(
                        modifier = Modifier
                            .background(
                                colorResource(OyAlphaBlackOnHighContrast),
                                RoundedCornerShape(
                                    bottomStart = 18.dp,
                                    bottomEnd = 18.dp
                                )
                            )
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(DimenIds.horizontalPadding),
                                end = dimensionResource(DimenIds.horizontalPadding),
                                top = 20.dp,
                                bottom = 20.dp
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            FontFamilyHelper.MediumText(
                                text = stringResource(app.navigation.ResourceIds.noCardTitle),
                                modifier = Modifier.padding(bottom = 5.dp),
                                color = colorResource(OyErrorRedOnDarkContrast),
                                fontSize = 18.sp,
                                textAlign = TextAlign.Center
                            )
                            FontFamilyHelper.LightText(
                                text = stringResource(app.navigation.ResourceIds.noCardMessage),
                                color = colorResource(OyErrorRedOnDarkContrast),
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                } else {
                    // The auto-top-up row appears only when the card's autoTopUp flag is set. Like
                    // every row in this panel, it is preceded by a 1dp divider in the page
                    // background colour.
                    if (card.autoTopUp) {
                        Divider(
                            color = colorResource(OyPepper),
                            thickness = 1.dp
                        )
                        AutoTopUpView(0)
                    }
                    // Only travel cards that pass canBeDisplayed are kept, and both the rows below
                    // and the buy-prompt decision use this filtered list. For example, if a card
                    // holds four travel cards and two can be displayed, two rows are drawn and the
                    // buy prompt still appears because 2 is below 3.
                    val travelCards = mutableListOf<TravelCardDetail>()
                    card.travelCards.forEach { travelCard ->
                        if (travelCard.canBeDisplayed()) {
                            travelCards.add(travelCard)
                        }
                    }
                    travelCards.forEach { travelCard ->
                        Divider(
                            color = colorResource(OyPepper),
                            thickness = 1.dp
                        )
                        TravelCardView(travelCard, onTravelCardExpiredClicked)
                    }
                    // The buy prompt is offered only while fewer than three displayable travel
                    // cards exist; with three or more, it is hidden. Whether the list is empty is
                    // passed as a flag and also chooses the message, so a card with no displayable
                    // travel cards gets the no-travel-card wording.
                    if (travelCards.size < 3) {
                        Divider(
                            color = colorResource(OyPepper),
                            thickness = 1.dp
                        )
                        BuyTravelCardView(
                            onBuyTravelCardClicked,
                            travelCards.isEmpty(),
                            stringResource(app.navigation.ResourceIds.buyTravelCardTitle),
                            if (travelCards.isEmpty()) {
                                stringResource(app.navigation.ResourceIds.noTravelCardMessage)
                            } else {
                                stringResource(app.navigation.ResourceIds.travelCardMessage)
                            }
                        )
                    }
                }
            }
            // This sits outside the white panel. Unsupported cards get a link to first-generation
            // card information in place of the whole journey history section.
            if (card.isNotSupported()) {
                LinkView(
                    text = stringResource(app.navigation.ResourceIds.firstGenCardLinkText),
                    modifier = Modifier
                        .padding(top = 20.dp),
                    icon = DrawableIds.linkIcon,
                    backgroundShape = BackgroundShape.Bottom,
                    onClick = onFirstGenMiteViaClicked
                )
            } else {
                // Marked as a heading so screen reader users can jump to the journey history
                // section.
                FontFamilyHelper.MediumText(
                    text = stringResource(app.navigation.ResourceIds.journeyHistoryHeading),
                    modifier = Modifier
                        .padding(
                            start = 18.dp,
                            top = 43.dp,
                            bottom = 19.dp
                        ).semantics {
                            heading()
                        },
                    fontSize = 21.sp,
                )
                // The branches are checked in order, so loading takes priority over error, and
                // error over empty. For example, if isLoadingTravelHistory and isError are both
                // true, only the loading banner is shown until loading clears.
                when {
                    isLoadingTravelHistory -> Banner(showDynamicBanner = true)
                    // In the error state, RetryView is given the connection-error flag and the
                    // retry callback, so the user can ask the caller to reload history.
                    isError -> RetryView(
                        hasErrorConnecting = true,
                        onRetryJourneyHistoryClicked
                    )
                    // In the empty state, RetryView is called with its defaults and no callback is
                    // passed.
                    hasNoJourneys -> RetryView()
                    else -> {
                        // When no flag is set but nextDayJourneys is null, nothing is drawn under
                        // the heading, including the full history link.
                        nextDayJourneys?.let {
                            HistoryDetailsListItem(
                                dayHistory = it,
                                onJourneyViewDetailsClicked = onJourneyViewDetailsClicked
                            )
                            // The full history link is drawn directly under the day's journeys,
                            // with only its bottom corners rounded so the two look like one block.
                            // Its content description repeats the visible text for screen readers.
                            FontFamilyHelper.MediumTextAsButton(
                                text = stringResource(app.navigation.ResourceIds.viewFullHistory),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(
                                        colorResource(OyHistoryLinkBackground),
                                        RoundedCornerShape(
                                            bottomStart = 8.dp,
                                            bottomEnd = 8.dp
                                        )
                                    )
                                    .padding(
                                        start = 18.dp,
                                        top = 21.dp,
                                        end = 18.dp,
                                        bottom = 21.dp
                                    ),
                                textAlign = TextAlign.Center,
                                onClick = onGoFullHistoryClicked,
                                contentDescription = stringResource(app.navigation.ResourceIds.viewFullHistory)
                            )
                        }
                    }
                }
            }
        }
    }
}
