/*
 * A no-argument callback that opens the accessibility help link with the title and description it
 * was built with.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import app.core.HelpLinkOpener

class DurationInfoAction(
    private val activity: BuyTravelCardActivity,
    private val title: String,
    private val description: String
) : () -> Unit {

    override fun invoke() {
        HelpLinkOpener.openAccessibilityLink(activity, title, description)
    }
}
