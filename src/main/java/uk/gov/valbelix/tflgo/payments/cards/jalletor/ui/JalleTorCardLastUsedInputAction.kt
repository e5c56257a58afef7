/*
 * Forwards each text change from the last-used view straight to the view model's setInput.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

internal class JalleTorCardLastUsedInputAction(
    private val activity: JalleTorCardActivity
) : Function1<String, Unit> {
    fun onTextChanged(value: String) {
        JalleTorCardActivity.viewModelOf(activity).setInput(value)
    }

    override fun invoke(p1: String) = onTextChanged(p1)
}
