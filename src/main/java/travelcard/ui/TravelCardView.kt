package travelcard.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.R
import bottomsheet.LightText
import bottomsheet.MediumText
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.TravelCardDetail

/**
 * Composable for displaying a single Travel Card.
 * Shows the card name, zones, expiry date, and a renew icon when the card is about to expire.
 *
 * @param travelCard The TravelCard model to display
 * @param onExpiredClicked Callback invoked when user taps on the renew icon
 */
@Composable
fun TravelCardView(travelCard: TravelCardDetail, onExpiredClicked: (TravelCardDetail) -> Unit) {
    // Only expired cards are tinted. Other cards stay transparent and show whatever is behind
    // them.
    val background = if (travelCard.isExpired) colorResource(id = R.color.rgba_0_119_0_0_25) else Color.Transparent

    // The tint sits on this outer box so it spans the full width, including the padding applied by
    // the inner box.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(background), contentAlignment = Alignment.TopStart) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(start = dimensionResource(id = R.dimen.dimen_16dp),
                top = 20.dp,
                end = dimensionResource(id = R.dimen.dimen_16dp),
                bottom = 20.dp), contentAlignment = Alignment.TopStart) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                MediumText(text = travelCard.getDisplayName(),
                    fontSize = 18.sp,
                    modifier = Modifier.padding(bottom = 9.dp))
                // SpaceBetween pushes the zones to the start and the expiry to the end, at least
                // 16dp apart. When both don't fit on one line, the expiry wraps below with 8dp
                // between lines.
                FlowRow(modifier = Modifier.fillMaxWidth(),
                    mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween,
                    mainAxisSpacing = 16.dp,
                    crossAxisAlignment = FlowCrossAxisAlignment.Center,
                    crossAxisSpacing = 8.dp) {
                    // The zones text is drawn only when both zones are set. Otherwise the expiry
                    // row is the only child, and SpaceBetween puts it at the start.
                    if (travelCard.startZone != null && travelCard.endZone != null) {
                        LightText(text = travelCard.getZones(), fontSize = 16.sp,)
                    }
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        LightText(text = travelCard.expiryString(), fontSize = 16.sp,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(end = 12.dp))
                        // The renew icon shows if either check holds, so an expired card can still
                        // show it.
                        if (travelCard.isToBeExpired || travelCard.shouldShowRenewButton()) {
                            Image(painter = painterResource(R.drawable.md_travelcard_renew_right_icon),
                                contentDescription  = null,
                                // Clickable without ripple indication
                                modifier = Modifier.composed {
                                    // Modifier.composed gives remember a composition scope, so
                                    // each icon keeps its own interaction source across
                                    // recompositions.
                                    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null)
                                    { onExpiredClicked(travelCard) }
                                })
                        }
                    }
                }
            }
        }
    }
}
