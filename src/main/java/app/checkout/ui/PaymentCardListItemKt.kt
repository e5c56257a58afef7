/*
 * Renders one payment card row for a checkout list. The row shows the card type, an expired marker
 * when needed, a number prefix, the last four characters of the masked number and a card type
 * icon. The expired check is made once to pick the background, label and spoken text, and again
 * inside the click handler before the selection callback runs. The outer column owns the
 * background and click handling. The inner flow row replaces its children's semantics with one
 * combined button description.
 */
package app.checkout.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.cards.CardNumberHelper
import app.cards.CardUtils
import app.navigation.resources.ColorIds
import app.navigation.DimenIds
import app.navigation.ResourceIds
import app.payments.card.PaymentCard
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.RobotoText
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment

@Composable
fun PaymentCardListItemView(paymentCard: PaymentCard, onPaymentCardSelected: () -> Unit) {
    val expired = paymentCard.isExpired()
    val semanticExpiry = if (expired) stringResource(ResourceIds.expiredCardDescription) else ""
    // The description resource is formatted with three arguments in this order: the card type, the
    // expiry wording, and the last four characters of the masked number passed through
    // CardNumberHelper's toCharList.
    val contentDescription = stringResource(
        ResourceIds.paymentCardDescription,
        paymentCard.cardType,
        semanticExpiry,
        with(CardNumberHelper) { paymentCard.maskedCardNumber.takeLast(4).toCharList() }
    )
    val borderColor =
        if (expired) colorResource(ColorIds.expiredCardBackground)
        else colorResource(ColorIds.cardBackground)
    val clickLabel = stringResource(ResourceIds.selectPaymentCardLabel)

    Column(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .background(borderColor, RoundedCornerShape(12.dp))
            // Clickable without a ripple; expired cards can't be selected
            .composed {
                // remember keeps one interaction source across recompositions of this composed
                // modifier, so click state is not recreated on each pass.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClickLabel = clickLabel
                ) {
                    // isExpired is called again at tap time instead of reusing expired. The
                    // callback takes no arguments, so the caller must already know which card this
                    // row stands for.
                    if (!paymentCard.isExpired()) onPaymentCardSelected.invoke()
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween puts the text column at the start and the icon at the end, and the icon
        // wraps below when the width is too narrow. The 88dp minimum comes before the padding, so
        // it bounds the row including its 20dp top and bottom padding.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 88.dp)
                .padding(
                    start = dimensionResource(DimenIds.horizontalPadding),
                    top = 20.dp,
                    end = dimensionResource(DimenIds.horizontalPadding),
                    bottom = 20.dp
                )
                .clearAndSetSemantics {
                    // clearAndSetSemantics drops the texts' and icon's own semantics, so screen
                    // readers hear only this description with a Button role. The click action and
                    // its label come from the outer column.
                    this.contentDescription = contentDescription
                    this.role = Role.Button
                }
                .align(Alignment.CenterHorizontally),
            mainAxisAlignment = MainAxisAlignment.SpaceBetween,
            crossAxisAlignment = FlowCrossAxisAlignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MediumText(
                    text = paymentCard.cardType,
                    modifier = Modifier.padding(bottom = 9.dp),
                    fontSize = 18.sp
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The expired label comes first in the row, pushing the prefix and digits 10dp
                    // further along.
                    if (expired) {
                        MediumText(
                            text = stringResource(ResourceIds.expiredLabel),
                            modifier = Modifier.padding(end = 10.dp),
                            fontSize = 16.sp
                        )
                    }

                    RobotoText(
                        text = stringResource(ResourceIds.cardNumberPrefix),
                        modifier = Modifier.padding(end = 2.dp),
                        fontSize = 16.sp
                    )

                    // The digits come from the already masked number, which is the same source the
                    // spoken description uses. A value shorter than four characters is shown
                    // whole, because takeLast does not throw on short strings.
                    LightText(
                        text = paymentCard.maskedCardNumber.takeLast(4),
                        fontSize = 16.sp
                    )
                }
            }

            Box(
                modifier = Modifier.padding(top = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // CardUtils.cardTypeIconRes picks the drawable from the card type string, and the
                // box's 10dp top padding shifts the icon down within the centred row.
                Image(
                    painter = painterResource(
                        id = CardUtils.cardTypeIconRes(
                            paymentCard.cardType
                        )
                    ),
                    contentDescription = ""
                )
            }
        }
    }
}
