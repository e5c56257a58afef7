/*
 * Renders a full-screen list of the user's saved payment cards below a toolbar, or a centred
 * loading animation instead while isLoading is true. The caller owns all state: it supplies the
 * cards and the loading flag and receives close, add-card and card-selection events through the
 * callbacks. Cards are ordered with non-expired ones first, and an add-card entry follows the last
 * card in the same scrolling column.
 */
package app.checkout.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.payments.card.PaymentCard
import bottomsheet.LoadingIndicator
import bottomsheet.MediumText
import bottomsheet.ToolBarWithButtons
import resources.ColorIds
import app.navigation.ResourceIds
import app.resources.StringRes

@Composable
fun PaymentCardListView(
    isLoading: Boolean,
    paymentCards: List<PaymentCard>,
    onClosedClicked: () -> Unit,
    onAddCardClicked: () -> Unit,
    onPaymentCardSelected: (PaymentCard) -> Unit,
) {
    // Remembered at this call site, so the list keeps its scroll position when the cards or the
    // loading flag change and the screen recomposes.
    val scrollState = rememberScrollState()

    Column(
        Modifier
            .background(colorResource(ColorIds.background))
            .fillMaxSize(),
        Arrangement.Top,
        Alignment.Start,
    ) {
        // Only the start button does anything: it forwards to onClosedClicked, while the end
        // button's handler is empty.
        ToolBarWithButtons(
            modifier = Modifier.padding(start = 30.dp, end = 30.dp),
            centerText = stringResource(StringRes.paymentCardsTitle),
            startText = stringResource(StringRes.paymentCardsStartButton),
            onCancelClick = { onClosedClicked() },
            onEndClick = {},
        )

        if (!isLoading) {
            MediumText(
                text = "Saved Cards",
                modifier = Modifier
                    .padding(start = 30.dp, top = 40.dp, end = 30.dp, bottom = 43.dp)
                    .semantics {
                        // Marks the title as a heading in the semantics tree, so accessibility
                        // services can announce it and let users jump to it.
                        heading()
                    },
                fontSize = 18.sp
            )

            // compareValues on Booleans orders false before true, so valid cards come first. The
            // sort is stable, so each group keeps the caller's order; for example [expired A,
            // valid B, expired C] becomes [B, A, C].
            val paymentCardList = paymentCards.sortedWith { o1, o2 ->
                compareValues(o1.isExpired(), o2.isExpired())
            }

            Column(
                Modifier
                    .verticalScroll(scrollState)
                    .padding(start = 12.dp, end = 12.dp),
                Arrangement.Top,
                Alignment.Start
            ) {
                // Each item's lambda captures its own card, so a tap reports exactly the card that
                // was tapped.
                paymentCardList.forEach { paymentCard ->
                    PaymentCardListItemView(
                        paymentCard = paymentCard,
                        onPaymentCardSelected = {
                            onPaymentCardSelected(paymentCard)
                        },
                    )
                }
                // Sits inside the scrolling column after the last card, with 72dp of padding below
                // it.
                AddPaymentCardView(
                    Modifier.padding(bottom = 72.dp),
                    onAddCardClicked = { onAddCardClicked() }
                )
            }
        } else {
            // While loading, neither the heading nor the list is composed; only the indicator
            // shows, centred in a box that fills the remaining space.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                LoadingIndicator(
                    isLoading = true,
                    resourceId = ResourceIds.loadingAnimation,
                    modifier = Modifier
                        .background(colorResource(ColorIds.background))
                        .align(Alignment.Center),
                )
            }
        }
    }
}
