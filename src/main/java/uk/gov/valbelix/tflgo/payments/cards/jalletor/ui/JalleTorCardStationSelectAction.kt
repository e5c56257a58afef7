/*
 * Passes the chosen station index straight to the view model's selectStation.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

internal class JalleTorCardStationSelectAction(
    private val activity: JalleTorCardActivity
) : Function1<Int, Unit> by { index ->
    JalleTorCardActivity.viewModelOf(activity).selectStation(index)
}
