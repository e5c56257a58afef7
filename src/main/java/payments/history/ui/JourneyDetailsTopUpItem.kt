/*
 * Renders the header of a journey-details item as a white, full-width constraint layout: an icon
 * chosen from the journey's type, a title from `type`, and an optional subtitle from
 * `subscription`, stacked top to bottom. The icon is centred horizontally. The title and subtitle
 * are pinned to the start edge, each anchored to the bottom of the element above it. getTitleRes
 * supplies the icon's drawable id.
 */
package payments.history.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import bottomsheet.LightText
import bottomsheet.MediumText
import app.navigation.DrawableIds
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType

@Composable
fun JourneyDetailsTopUpItem(
    journeyDetails: JourneyDetails,
    type: String,
    subscription: String,
) {
    ConstraintLayout(
        modifier = Modifier
            .background(color = Color.White)
            .fillMaxWidth()
            .wrapContentHeight(Alignment.CenterVertically),
    ) {
        // All three references are created every time, but `subtitle` is bound to a composable
        // only when a subscription is present.
        val (icon, title, subtitle) = createRefs()

        Image(
            painter = painterResource(id = getTitleRes(journeyDetails)),
            modifier = Modifier
                .constrainAs(icon) {
                    // Linking both start and end to the parent centres the icon horizontally.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(top = 30.dp, bottom = 30.dp)
                .width(72.dp)
                .height(72.dp),
            contentDescription = null,
        )

        MediumText(
            text = type,
            modifier = Modifier
                .constrainAs(title) {
                    top.linkTo(icon.bottom)
                    start.linkTo(parent.start)
                }
                .padding(start = 30.dp, top = 10.dp, end = 20.dp, bottom = 8.dp),
            fontSize = 18.sp,
        )
        // An empty subscription omits the subtitle, so the title becomes the last element and the
        // content ends with its 8dp bottom padding instead of the subtitle's 40dp.
        if (subscription.isNotEmpty()) {
            LightText(
                text = subscription,
                modifier = Modifier
                    .constrainAs(subtitle) {
                        top.linkTo(title.bottom)
                        start.linkTo(parent.start)
                    }
                    .padding(start = 30.dp, top = 8.dp, end = 20.dp, bottom = 40.dp),
                fontSize = 16.sp,
            )
        }
    }

}

/**
 * Maps the journey type to the drawable id for the icon. For example, OysterHelplineRefund gives
 * refundIcon, while AddPAYG, AutoLoadPerformed and any type not listed all give topUpIcon.
 */
private fun getTitleRes(
    journeyDetails: JourneyDetails,
) = when (journeyDetails.journeyType) {
    JourneyType.AddPAYG -> DrawableIds.topUpIcon

    JourneyType.AutomatedRefund,
    JourneyType.OysterHelplineRefund -> DrawableIds.refundIcon

    JourneyType.IssueTKT -> DrawableIds.ticketIcon

    JourneyType.AutoLoadPerformed -> DrawableIds.topUpIcon

    else -> DrawableIds.topUpIcon
}
