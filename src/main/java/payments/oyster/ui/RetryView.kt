/*
 * Draws one white rounded card whose message and optional retry button both depend on
 * hasErrorConnecting. With both parameters left at their defaults, it shows the empty-history
 * message and no button.
 */
package payments.oyster.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bottomsheet.LightText
import bottomsheet.MediumTextAsButton
import resources.R

/**
 * What the journey history section shows instead of a day: with [hasErrorConnecting] the history
 * could not be loaded and a retry button calls [onRetryClicked]; otherwise the card has no
 * journeys to show.
 */
@Composable
fun RetryView(
    hasErrorConnecting: Boolean = false,
    onRetryClicked: () -> Unit = {}
) {
    // The 21.dp padding comes after the background, so it insets the content inside the white
    // rounded area rather than around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(21.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same flag picks this message and gates the button below, so the error text and the
        // retry button appear together.
        LightText(
            text = stringResource(
                if (hasErrorConnecting) R.string.journey_history_error else R.string.journey_history_empty
            ),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        if (hasErrorConnecting) {
            // onRetryClicked is passed straight through, so a caller that sets hasErrorConnecting
            // but keeps the default callback gets a button that does nothing.
            MediumTextAsButton(
                text = stringResource(R.string.journey_history_retry),
                modifier = Modifier.padding(top = 12.dp),
                fontSize = 16.sp,
                onClicked = onRetryClicked
            )
        }
    }
}
