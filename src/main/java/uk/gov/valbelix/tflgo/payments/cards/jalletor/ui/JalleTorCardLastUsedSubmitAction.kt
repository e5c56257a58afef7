/*
 * Submits the given number to the view model, then sets the view model's input to an empty string
 * so the field clears after each submit.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

internal class JalleTorCardLastUsedSubmitAction(
    private val activity: JalleTorCardActivity
) : Function1<String, Unit> {
    fun submitNumber(value: String) {
        JalleTorCardActivity.viewModelOf(activity).submit(value)
        JalleTorCardActivity.viewModelOf(activity).setInput("")
    }

    override fun invoke(p1: String) = submitNumber(p1)
}
