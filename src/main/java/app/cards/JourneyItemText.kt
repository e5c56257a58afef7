/*
 * Resolves a JourneyDisplayItem to text inside a composable, looking up a string resource id or
 * returning the stored string unchanged.
 */
package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDisplayItem

object JourneyItemText {

    @Composable
    fun getDisplayText(item: JourneyDisplayItem): String =
        when (item) {
            is JourneyDisplayItem.StringResource -> stringResource(item.stringResource)
            is JourneyDisplayItem.StringValue -> item.stringValue
        }
}
