/*
 * Creates a new Compose mutable state holding a BuyTravelCardDetails built from its default
 * constructor arguments, so each call gives a separate selection holder.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.BuyTravelCardViewModel

internal object EmptySelectionStateFactory : Function0<MutableState<BuyTravelCardViewModel.BuyTravelCardDetails>> {
    override fun invoke() = mutableStateOf(value = BuyTravelCardViewModel.BuyTravelCardDetails())
}
