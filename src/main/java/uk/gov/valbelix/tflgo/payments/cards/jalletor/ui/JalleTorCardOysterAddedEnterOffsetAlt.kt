/*
 * Maps width w to w, so a 720 px screen starts at x = 720.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

internal object JalleTorCardOysterAddedEnterOffsetAlt : Function1<Int, Int> by { fullWidth -> fullWidth }
