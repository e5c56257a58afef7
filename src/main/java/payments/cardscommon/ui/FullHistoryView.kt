/*
 * Shows the full travel history for one payment card inside a collapsing top app bar. The card is
 * first turned into an icon and label for the bar. Days that have journeys are listed, and the
 * journey load state adds a footer row. The end of a scroll is reported when it stops at the
 * bottom. The caller owns the history list and the load state, and this view only reports taps and
 * scrolls back through its callbacks.
 */
package payments.cardscommon.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.CardUtils
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.BackgroundShape
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LinkView
import bottomsheet.MediumText
import payments.history.ui.HistoryDetailsListItem
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.history.model.JourneyLoadState
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import bottomsheet.AppBarAction
import bottomsheet.CardTypeLabel
import bottomsheet.ScaffoldParams
/**
 * Stateless screen: it recomposes from the list and load state it is given, and reaches the caller
 * only through the lambda parameters.
 */
@Composable
fun FullHistoryView(
    card: Card,
    onBackClicked: () -> Unit,
    onClosedClicked: () -> Unit,
    list: List<HistorySingleDay>?,
    journeyLoadState: JourneyLoadState,
    onJourneyViewDetailsClicked: (isExpanded: Boolean, journeyDetails: JourneyDetails) -> Unit,
    onPageScrolledMax: () -> Unit,
    loadMoreHistory: () -> Unit,
    retryLoadHistory: () -> Unit
) {
    // This when has no else branch but is used as a value, so the compiler must know that MiteVia
    // and DorroZo cover every Card. A new card kind will fail to compile here until it gets a
    // branch.
    val (cardIcon, cardLabel) = when (card) {
        is MiteVia -> {
            val miteViaType = DrawableIds.miteViaIcon
            val fallbackText = stringResource(id = ResourceIds.miteViaLabel)
            Pair(miteViaType, fallbackText)
        }

        is DorroZo -> {
            val cardIcon = CardUtils.cardTypeIconRes(card.cardType)
            // The label comes from the card type with the current Android context rather than a
            // string resource id, unlike the MiteVia branch.
            val fallbackText = CardUtils.cardTypeName(card.cardType, LocalContext.current)
            Pair(cardIcon, fallbackText)
        }
    }

    // Remembered so the bar's collapse offset survives recomposition instead of resetting each
    // time the list or load state changes.
    val appBarState = rememberTopAppBarState()
    CollapsingTopAppBar(
        scaffoldParams = ScaffoldParams(
            backButton = AppBarAction.AppBarButton(
                icon = ButtonIcon.BACK_BUTTON_WHITE,
                label = stringResource(id = ResourceIds.backLabel),
                description = stringResource(id = ResourceIds.backContentDescription),
                action = onBackClicked
            ),
            cardType = CardTypeLabel(
                icon = cardIcon,
                label = cardLabel
            ),
            actionList = listOf(
                AppBarAction.AppBarButton(
                    icon = ButtonIcon.CROSS_BUTTON_WHITE,
                    label = stringResource(id = ResourceIds.closeLabel),
                    description = stringResource(id = ResourceIds.closeContentDescription),
                    action = onClosedClicked
                )
            )
        ),
        backgroundColor = colorResource(id = StringIds.appBarBackground),
        state = appBarState
    ) { paddingValues, scrollState ->

        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val headingText = stringResource(id = ResourceIds.fullHistoryHeading)
            MediumText(
                text = headingText,
                modifier = Modifier
                    .padding(start = 18.dp, top = 18.dp, bottom = 18.dp)
                    .semantics { heading() },
                fontSize = 28.sp
            )

            // A null list draws no days. Days whose journeyDetailsList is empty are dropped, so no
            // day appears without journeys under it.
            list?.filter { it.journeyDetailsList.isNotEmpty() }?.forEach { daysJourney ->
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .padding(
                            bottom = 24.dp
                        )
                        .semantics { heading() },
                ) {
                    HistoryDetailsListItem(
                        dayHistory = daysJourney,
                        onJourneyViewDetailsClicked = onJourneyViewDetailsClicked
                    )
                }
            }

            // The footer depends only on the load state and sits below whatever days are already
            // shown. This loading row has an arrow, but tapping it does nothing.
            if (journeyLoadState == JourneyLoadState.Loading) {
                LinkView.showLink(
                    modifier = Modifier.padding(bottom = 20.dp),
                    title = stringResource(id = ResourceIds.loadingHistory),
                    subTitle = "",
                    iconRes = DrawableIds.historyStatusIcon,
                    showArrow = true,
                    onClick = { },
                    shape = BackgroundShape.Single
                )
            } else if (journeyLoadState == JourneyLoadState.ApiError) {
                // Tapping the error row calls retryLoadHistory, which is the only retry path on
                // this screen.
                LinkView.showLink(
                    modifier = Modifier.padding(bottom = 20.dp),
                    title = stringResource(id = ResourceIds.historyLoadError),
                    subTitle = "",
                    iconRes = DrawableIds.historyStatusIcon,
                    onClick = { retryLoadHistory() },
                    shape = BackgroundShape.Single
                )
            } else if (journeyLoadState == JourneyLoadState.ValidHistory) {
                //nothing to show
            } else {
            }

            // The effect is only in the composition while a scroll is running. When the scroll
            // stops, the next recomposition drops it and onDispose runs once.
            if (scrollState.isScrollInProgress) {
                // The Unit key keeps one effect for a whole scroll gesture instead of restarting
                // it on each recomposition.
                DisposableEffect(Unit) {
                    onDispose {
                        // The check runs only after the scroll has ended, at the final position.
                        // For example, with maxValue 1200, stopping at 1200 fires the callback,
                        // while stopping at 1180 does not. onDispose also runs if the screen
                        // leaves the composition in the middle of a scroll.
                        if (scrollState.value == scrollState.maxValue) {
                            onPageScrolledMax()
                        }
                    }
                }
            }
        }
    }
}
