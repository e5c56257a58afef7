package uk.gov.valbelix.tflgo.view.ui.linestatus

/**
 * Values shared by the line status screens.
 */
object Constants {

    /**
     * Seconds between two refreshes of the line status screen.
     */
    const val REFRESH_INTERVAL_LINE_STATUS = 30L
}
