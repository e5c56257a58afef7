/*
 * A composable wrapper that renders the activity's SetUpView content when invoked.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.runtime.Composable

internal class OnCreateContent(private val activity: BuyTravelCardActivity) {
    @Composable
    operator fun invoke() = activity.SetUpView()
}
