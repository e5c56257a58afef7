package payments.history.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.JourneyItemText
import bottomsheet.LightText
import bottomsheet.MediumText
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails

/**
 * The journey layout of the details sheet: where the journey started and where it ended, each as
 * a title with its subtitle (times, or why a tap is missing). A subtitle left empty is not drawn.
 */
@Composable
fun JourneyDetailsItem(details: JourneyDetails) {
    Column(
        modifier = Modifier
            .background(color = Color.White)
            .fillMaxWidth()
            .padding(start = 30.dp, top = 20.dp, end = 20.dp, bottom = 20.dp)
    ) {
        JourneyStop(
            JourneyItemText.getDisplayText(details.originTitle()),
            JourneyItemText.getDisplayText(details.originSubTitle())
        )
        JourneyStop(
            JourneyItemText.getDisplayText(details.destinationTitle()),
            JourneyItemText.getDisplayText(details.destinationSubTitle())
        )
    }
}

@Composable
private fun JourneyStop(title: String, subTitle: String) {
    MediumText(
        text = title,
        modifier = Modifier.padding(top = 10.dp),
        fontSize = 18.sp,
    )
    if (subTitle.isNotEmpty()) {
        LightText(
            text = subTitle,
            modifier = Modifier.padding(top = 4.dp, bottom = 10.dp),
            fontSize = 16.sp,
        )
    }
}
