/*
 * Returns the full width, so the screen enters from the right edge.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

internal object JalleTorCardOysterAddedEnterOffset : Function1<Int, Int> by { fullWidth -> fullWidth }
