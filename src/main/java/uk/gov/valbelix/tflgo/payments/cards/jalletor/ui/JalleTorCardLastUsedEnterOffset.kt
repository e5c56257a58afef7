package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

// Slides the screen in from the full width on the right.
internal object JalleTorCardLastUsedEnterOffset : Function1<Int, Int> by { fullWidth ->
    fullWidth
}
