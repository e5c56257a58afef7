/*
 * Builds the top-up amount selection screen for a MiteVia card: a collapsing top app bar with a
 * cancel action, a heading and subheading, then a grid of ten amount tiles. Each tile's disabled
 * state comes from asking the card whether a top-up at that amount is possible. Taps are forwarded
 * to onClickEnabled or onClickDisabled, so the caller decides what happens next.
 */
package payments.oyster.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.DimenIds
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.AppBarAction
import bottomsheet.BannerColor
import bottomsheet.CardTypeLabel
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.ScaffoldParams
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

/**
 * The opt-in is needed because rememberTopAppBarState is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopUpSelectionView(
    card: MiteVia,
    onCancelClicked: () -> Unit,
    onClickEnabled: (Int) -> Unit,
    onClickDisabled: () -> Unit
) {
    // This state is remembered so the bar's collapse state survives recomposition. It is passed to
    // CollapsingTopAppBar, which supplies the scroll state that the column below uses.
    val state = rememberTopAppBarState()
    // The cancel action only calls onCancelClicked, so the caller handles leaving the screen.
    CollapsingTopAppBar(
        topAppBarDetails = ScaffoldParams(
            title = CardTypeLabel(
                cardLogo = DrawableIds.cardLogo,
                cardSuffix = stringResource(id = ResourceIds.topUpTitleSuffix)
            ),
            actions = listOf(
                AppBarAction.ActionListItem(
                    contentDescription = stringResource(id = ResourceIds.cancelContentDescription),
                    text = stringResource(id = ResourceIds.cancelText),
                    type = BannerColor.BLACK,
                    onClick = { onCancelClicked() }
                )
            )
        ),
        containerColor = colorResource(id = StringIds.topUpBackground),
        topAppBarScrollState = state
    ) { paddingValues, scrollState ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading semantics let accessibility services treat this text as the screen's
            // heading.
            MediumText(
                text = stringResource(id = ResourceIds.topUpHeading),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = DimenIds.horizontalPadding),
                        top = 33.dp
                    )
                    .semantics { this.heading() },
                fontSize = 26.sp
            )
            LightText(
                text = stringResource(id = ResourceIds.topUpSubheading),
                modifier = Modifier.padding(
                    start = dimensionResource(id = DimenIds.horizontalPadding),
                    top = 38.dp,
                    bottom = 20.dp
                ),
                fontSize = 16.sp
            )
            // topUpCount is a plain local that resets to zero each time this block composes, so
            // the tile numbering starts again at 5 on every recomposition.
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Grid of up to ten top-up amounts, four rows of at most three each
                var topUpCount = 0
                // Each columnCounter pass lays out one horizontal Row of tiles, and topUpRow
                // indexes the tiles inside it.
                for (columnCounter in 0 until 4) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            for (topUpRow in 0 until 3) {
                                // The grid has twelve slots but only ten tiles, so the last row
                                // holds one tile: the rows show 5/10/15, 20/25/30, 35/40/45, then
                                // 50.
                                if (topUpCount < 10) {
                                    // The counter is incremented before use, so amounts start at 5
                                    // rather than 0. The value passed to isTopUpNotPossible is
                                    // always the shown amount times 100; for example, the fourth
                                    // tile shows 20 and checks 2000.
                                    topUpCount++
                                    TopUpAmountView(
                                        amount = 5 * topUpCount,
                                        disabled = card.isTopUpNotPossible(
                                            currentAmount = 500 * topUpCount
                                        ),
                                        onClickEnabled = { onClickEnabled(it) },
                                        onClickDisabled = onClickDisabled
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
