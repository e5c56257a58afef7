/*
 * Maps width w to -w, so the screen leaves past the left edge.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

internal object JalleTorCardOysterAddedExitOffsetAlt : Function1<Int, Int> by { fullWidth -> -fullWidth }
