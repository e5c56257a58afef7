package payments.oyster.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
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
import app.cards.BalanceFormatter
import resources.R
import bottomsheet.LightText
import bottomsheet.MediumText

/**
 * This composable displays a simple layout for the auto top up of card selection.
 * If the balance is non-zero it is displayed in a bordered box at the end of the layout.
 */
@Composable
fun AutoTopUpView(balance: Int) {
    // The text column and the balance box are both children of this Row. The balance is placed
    // after the column, which takes the remaining width, and is centred vertically at the end
    // edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.screen_horizontal_padding),
                top = 20.dp,
                end = dimensionResource(id = R.dimen.screen_horizontal_padding),
                bottom = 20.dp
            )
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // heading() lets screen readers announce the title as a heading and jump straight to
            // it.
            MediumText(
                text = stringResource(R.string.auto_top_up_title),
                modifier = Modifier
                    .padding(bottom = 9.dp)
                    .semantics { heading() },
                fontSize = 18.sp
            )

            LightText(text = stringResource(id = R.string.auto_top_up_description), fontSize = 16.sp)
        }

        // Any non-zero balance shows the box, including a negative one. Only zero hides it.
        if (balance != 0) {
            Box(
                modifier = Modifier
                    .border(1.dp, colorResource(id = R.color.balance_border), RoundedCornerShape(10.dp))
                    .align(Alignment.CenterVertically)
            ) {
                MediumText(
                    text = BalanceFormatter.formatWholePounds(balance),
                    modifier = Modifier
                        .padding(start = 12.dp, top = 7.dp, end = 12.dp, bottom = 7.dp)
                        .align(Alignment.Center),
                    fontSize = 21.sp
                )
            }
        }
    }
}
