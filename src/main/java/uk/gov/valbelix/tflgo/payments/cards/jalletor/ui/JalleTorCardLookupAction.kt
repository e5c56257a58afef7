package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.runtime.MutableState

internal class JalleTorCardLookupAction(
    private val activity: JalleTorCardActivity,
    private val completedFlag: MutableState<Boolean>
) : Function1<String, Unit> {
    fun startLookup(value: String) {
        // JalleTorCardInputChangedAction calls confirm() while this flag is true; it is set
        // before the lookup starts.
        JalleTorCardActivity.setCompletedFlag(completedFlag, true)
        JalleTorCardActivity.viewModelOf(activity).lookup(value)
    }

    override fun invoke(p1: String) = startLookup(p1)
}
