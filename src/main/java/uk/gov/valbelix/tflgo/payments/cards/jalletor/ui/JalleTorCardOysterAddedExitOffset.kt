package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

// Slides the screen out to the left by its full width.
internal object JalleTorCardOysterAddedExitOffset : Function1<Int, Int> by { fullWidth -> -fullWidth }
