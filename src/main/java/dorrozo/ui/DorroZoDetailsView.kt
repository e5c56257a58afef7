/*
 * Builds the details screen for one card from plain values and callbacks. A collapsing top app bar
 * carries back, more-options and close buttons. Below it sit a white rounded summary panel, a
 * recent-journeys heading and one section chosen from the flags. Every user action leaves through
 * a lambda parameter, and the top app bar state is the only state the view remembers. The section
 * under the heading is picked in strict priority: showBanner first, then showRetry, then
 * isLoading, and history shows only when all three are false.
 */
package dorrozo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.CardUtils
import app.navigation.DimenIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.Banner
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.MediumTextAsButton
import bottomsheet.RobotoText
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import payments.history.ui.HistoryDetailsListItem
import payments.oyster.ui.RetryView
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import bottomsheet.AppBarAction
import bottomsheet.ScaffoldParams
/**
 * Stateless apart from the bar state: the caller owns loading, retry, banner and history data, and
 * recomposes this view with new values; recentHistory may hold null entries, and only its first
 * element is ever read.
 */
@Composable
internal fun DorroZoDetailsView(
    card: DorroZo,
    cardName: String,
    showBanner: Boolean,
    recentHistory: List<HistorySingleDay?>,
    isLoading: Boolean,
    showRetry: Boolean,
    onRetryJourneyHistoryClicked: () -> Unit,
    onViewPastHistoryClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onCloseButtonClicked: () -> Unit,
    onGoFullHistoryClicked: () -> Unit,
    onMoreOptionsClicked: () -> Unit,
    onJourneyViewDetailsClicked: (Boolean, JourneyDetails) -> Unit,
) {
    // Remembered so the bar's collapse position survives recompositions caused by flag or history
    // changes instead of resetting each time.
    val scrollBehavior = rememberTopAppBarState()

    // Each app bar button takes an icon, a label, a description and a click lambda; this one
    // forwards taps to onBackClicked.
    val backActionBlue = AppBarAction.AppBarButton(
        ButtonIcon.BACK_BUTTON_WHITE,
        stringResource(ResourceIds.backButtonLabel),
        stringResource(ResourceIds.backButtonDescription),
        { onBackClicked() },
    )

    val moreOptions = AppBarAction.AppBarButton(
        ButtonIcon.MORE_OPTION_BUTTON_WHITE,
        stringResource(ResourceIds.moreOptionsLabel),
        stringResource(ResourceIds.moreOptionsLabel),
        { onMoreOptionsClicked() },
    )

    val closeAppBar = AppBarAction.AppBarButton(
        ButtonIcon.CROSS_BUTTON_WHITE,
        stringResource(ResourceIds.closeButtonLabel),
        stringResource(ResourceIds.closeButtonDescription),
        { onCloseButtonClicked() },
    )

    // The back button goes in the leading slot, while the end actions are given with more options
    // first and close second.
    val scaffoldParams = ScaffoldParams(
        backActionBlue,
        endActions = listOf(moreOptions, closeAppBar)
    )
    // The content lambda receives the bar's padding and scroll state; padding is applied before
    // verticalScroll so the inset and the extra 12dp stay outside the scrolled area, and the
    // scroll state comes from the bar rather than being created here.
    CollapsingTopAppBar(
        scaffoldParams,
        colorResource(id = StringIds.cardDetailsBackground),
        scrollBehavior = scrollBehavior
    ) { padding, scrollState ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(12.dp)
                .verticalScroll(scrollState)
                .fillMaxSize()
        ) {

            // The rounded white background is set with no padding before it, so the colour fills
            // the whole panel up to its rounded corners.
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(18.dp))
            ) {

                // Merging descendants makes the icon, name, number and status one accessibility
                // node; there is no end padding here, so right-side spacing comes from the icon's
                // own 12dp and the status text's 18dp end padding.
                Column(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = DimenIds.contentPaddingStart),
                            bottom = 24.dp
                        )
                        .fillMaxWidth()
                        .semantics(mergeDescendants = true) {},
                ) {
                    // The content description is the card type's readable name, so the merged node
                    // announces the type; Alignment.End pushes the icon to the panel's right edge.
                    Image(
                        painterResource(id = CardUtils.cardTypeIconRes(card.cardType)),
                        CardUtils.cardTypeName(card.cardType, LocalContext.current),
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(12.dp)
                    )
                    MediumText(
                        text = cardName,
                        fontSize = 26.sp
                    )

                    // SpaceBetween puts the number group at the start and the status at the end;
                    // on a narrow width the status wraps to a new line instead of overlapping.
                    FlowRow(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        mainAxisAlignment = MainAxisAlignment.SpaceBetween
                    ) {

                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            RobotoText(
                                text = stringResource(id = ResourceIds.cardNumberPrefix),
                                modifier = Modifier.padding(end = 2.dp),
                                fontSize = 18.sp
                            )

                            LightText(
                                text = card.lastFourDigits,
                                modifier = Modifier,
                                fontSize = 18.sp
                            )
                        }

                        Box(modifier = Modifier.align(Alignment.End)) {
                            Box(
                                modifier = Modifier.align(Alignment.CenterEnd),
                            ) {
                                // Validity is checked before expiry, so an invalid card shows the
                                // invalid status whatever its expiry date; only a valid card is
                                // tested against expiryMonth and expiryYear, giving active when
                                // that check passes and expired when it fails.
                                val statusText = if (card.isValidCard()) {
                                    if (CardUtils.isExpiryValid(card.expiryMonth, card.expiryYear)) {
                                        stringResource(ResourceIds.cardStatusActive)
                                    } else {
                                        stringResource(ResourceIds.cardStatusExpired)
                                    }
                                } else {
                                    stringResource(ResourceIds.cardStatusInvalid)
                                }
                                LightText(
                                    text = statusText,
                                    modifier = Modifier
                                        .padding(end = 18.dp)
                                        .align(Alignment.Center),
                                    fontSize = 18.sp
                                )
                            }
                        }
                    }

                }
            }

            // Marked as a heading so screen reader users can jump straight to the recent journeys
            // section.
            MediumText(
                text = stringResource(id = ResourceIds.recentJourneysHeading),
                modifier = Modifier
                    .padding(start = 18.dp, top = 43.dp, bottom = 19.dp)
                    .semantics { heading() },
                fontSize = 21.sp
            )

            // The banner takes the whole section, hiding retry, loading and history even when
            // those flags are also set.
            if (showBanner) {
                Banner(true)
            } else {
                when {
                    // showRetry is tested before isLoading, so when both are true the error view
                    // with its retry callback wins over the loading view.
                    showRetry -> RetryView(hasErrorConnecting = true, onRetryJourneyHistoryClicked)

                    // With default arguments RetryView gets no retry callback, so this state gives
                    // the user nothing to tap.
                    isLoading -> RetryView()

                    else -> {

                        // Shows only the first entry. An empty list or a null first entry
                        // renders neither the day item nor the full-history button.
                        recentHistory.firstOrNull()?.let { singleDayItem ->
                            HistoryDetailsListItem(
                                singleDayItem,
                                onJourneyViewDetailsClicked = { flag, journeyDetails ->
                                    onJourneyViewDetailsClicked(flag, journeyDetails)
                                }
                            )

                            // The button renders only inside the let block, so it is hidden
                            // whenever there is no first day to show. Its background is applied
                            // before padding, so the colour covers the 21dp vertical padding. Only
                            // the bottom corners are rounded, which leaves its top edge square.
                            // The content description repeats the visible label.
                            MediumTextAsButton(
                                text = stringResource(id = ResourceIds.viewFullHistory),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(
                                        colorResource(id = StringIds.fullHistoryButtonBackground),
                                        RoundedCornerShape(
                                            bottomStart = 8.dp,
                                            bottomEnd = 8.dp
                                        )
                                    )
                                    .padding(start = 18.dp, top = 21.dp, end = 18.dp, bottom = 21.dp),
                                textAlign = TextAlign.Center,
                                contentDescription = stringResource(id = ResourceIds.viewFullHistory),
                                onClick = { onGoFullHistoryClicked() },
                            )
                        }
                    }
                }
            }
        }
    }
}
