/*
 * Shows the details of one journey history entry in a bottom sheet. JourneyDetailsModal uses the
 * entry's heading as the sheet title and puts JourneyDetailsView inside it. The view stacks the
 * start time, a type-specific item chosen by ShowJourneyDetails, the fare description and amount,
 * an optional explanatory message, and a refund button when the entry allows one. Refund and close
 * taps are only forwarded to the caller's callbacks; nothing here keeps state between
 * recompositions.
 */
package payments.history.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.CardUtils
import app.cards.JourneyItemText
import app.navigation.ResourceIds
import bottomsheet.BottomSheetModal
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.FontFamilyHelper
import bottomsheet.TflButtons
import uk.gov.valbelix.tflgo.payments.contactless.model.CorrectionType
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType

@Composable
fun JourneyDetailsModal(
    journeyDetails: JourneyDetails,
    onRefundClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    val stringManager = JourneyItemText
    // The heading is passed through JourneyItemText.getDisplayText before use, the same way the
    // fare and amount texts are resolved below.
    val journeyItemHeadingText = stringManager.getDisplayText(journeyDetails.heading())
    BottomSheetModal(
        title = journeyItemHeadingText,
        onCloseClicked = { onCloseClicked() }
    ) {
        JourneyDetailsView(
            journeyDetails,
            onRefundClicked
        )
    }
}

@Composable
fun JourneyDetailsView(
    details: JourneyDetails,
    onRefundClicked: () -> Unit
) {
    // Read once at the top, but only used at the end to decide whether the refund button is added.
    val canApplyForRefund = details.canApplyForRefund()
    Box(
        modifier = Modifier
            .padding(
                start = 30.dp,
                end = 20.dp,
                top = 20.dp,
                bottom = 10.dp
            )
            .fillMaxSize(),
    ) {
        FontFamilyHelper.LightText(
            details.displayStartTime,
            modifier = Modifier
                .align(Alignment.CenterStart),
            fontSize = 16.sp
        )
    }
    ShowJourneyDetails(details)
    Box(
        modifier = Modifier
            .padding(
                start = 30.dp,
                end = 20.dp,
                top = 30.dp,
                bottom = 20.dp
            )
            .fillMaxWidth(),
    ) {
        FontFamilyHelper.LightText(
            JourneyItemText.getDisplayText(details.getFareDescription()),
            fontSize = 16.sp,
            modifier = Modifier.align(Alignment.CenterStart)
        )

        // Ticket-issue entries show the fare description with no amount; every other type also
        // shows the money string at the right-hand end of the same row.
        if (details.journeyType != JourneyType.IssueTKT) {
            FontFamilyHelper.MediumText(
                JourneyItemText.getDisplayText(details.getMoneyString()),
                fontSize = 26.sp,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
    // At most one message is chosen, checked in priority order: pending fare, then incomplete
    // journey, then auto-corrected fare. An entry that is both pending and incomplete gets only
    // the pending message.
    var additionalDetails: String? = null
    if (details.isPendingFare()) {
        // Only daytime gets the daytime wording. Early morning and all other times both resolve to
        // pendingFareMessage.
        additionalDetails = if(CardUtils.isDaytime()) stringResource(ResourceIds.pendingFareDaytimeMessage) else if(CardUtils.isEarlyMorning()) stringResource(
            ResourceIds.pendingFareMessage) else  stringResource(ResourceIds.pendingFareMessage)
    } else if (!details.isComplete) {
        // Incomplete journeys with a missing origin get their own message; any other incomplete
        // journey gets the generic one.
        additionalDetails = if (details.isOriginMissing()) stringResource(ResourceIds.originMissingMessage) else stringResource(ResourceIds.incompleteJourneyMessage)
    } else if (details.correctionType == CorrectionType.Auto.ordinal) {
        additionalDetails = stringResource(ResourceIds.autoCorrectedFareMessage)
    }
    // Null means none of the cases above matched, so the message box is left out entirely.
    if (additionalDetails != null) {
        Box(
            modifier = Modifier
                .padding(
                    start = 46.dp,
                    end = 46.dp,
                    top = 30.dp,
                    bottom = 10.dp,
                )
                .fillMaxWidth(),
        )
        {
            FontFamilyHelper.LightText(
                additionalDetails,
                textAlign = TextAlign.Center,
                fontSize = 16.sp,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
    if (canApplyForRefund) {
        Box(
            modifier = Modifier
                .padding(
                    start = 30.dp,
                    end = 20.dp,
                    top = 10.dp,
                    bottom = 20.dp
                )
                .fillMaxWidth(),
        ) {
            TflButtons.TFLButton(
                color = ButtonColor.INFREQUENT_YELLOW,
                size = ButtonSize.LARGE,
                modifier = Modifier
                    .align(Alignment.Center),
                title = stringResource(ResourceIds.refundButtonTitle),
                accessibilityTag = stringResource(ResourceIds.refundButtonAccessibilityTag)
            ) {
                // The tap only forwards to onRefundClicked; no refund logic runs in this view.
                onRefundClicked()
            }
        }
    }
}


@Composable
private fun ShowJourneyDetails(details: JourneyDetails) {
    // An empty origin subtitle stays "" so the item shows no subtitle. Otherwise the text is
    // inserted into originSubtitleFormat. For example, a display text of X becomes that format
    // filled with X.
    val subTitle = if (JourneyItemText.getDisplayText(details.originSubTitle()).isEmpty()) "" else stringResource(ResourceIds.originSubtitleFormat, JourneyItemText.getDisplayText(details.originSubTitle()))
    // Five top-up-like types go to JourneyDetailsTopUpItem with a type-specific title plus the
    // subtitle. Every other type falls through to JourneyDetailsItem, which gets neither.
    when (details.journeyType) {
        JourneyType.AddPAYG -> {
            JourneyDetailsTopUpItem(details, stringResource(ResourceIds.topUpTitle), subTitle)
        }

        // Automatic top-ups reuse the same title as manual pay-as-you-go top-ups.
        JourneyType.AutoLoadPerformed -> {
            JourneyDetailsTopUpItem(details, stringResource(ResourceIds.topUpTitle), subTitle)
        }

        JourneyType.IssueTKT -> {
            JourneyDetailsTopUpItem(details, stringResource(ResourceIds.ticketIssuedTitle), subTitle)
        }

        JourneyType.AutomatedRefund -> {
            JourneyDetailsTopUpItem(details, stringResource(ResourceIds.automatedRefundTitle), subTitle)
        }

        JourneyType.OysterHelplineRefund -> {
            JourneyDetailsTopUpItem(details, stringResource(ResourceIds.helplineRefundTitle), subTitle)
        }

        else -> {
            JourneyDetailsItem(details)
        }
    }
}
