package uk.gov.valbelix.tflgo.services.timemachine

import java.io.File
import java.util.Date

/**
 * The Dutchman wrapping his one time box, aka the current time machine date and the selected file
 */
data class Dutchman(
    val date: Date,
    val jsonFile: File
)
