/*
 * Counts how often the line and stop panels have been expanded, so that each hint is shown only
 * for the first two expansions.
 */
package uk.gov.valbelix.tflgo.model.helper

data class PanelHintModel(
    var stopViewExpandedCount: Int = 0,
    var lineViewExpandedCount: Int = 0,
) {
    /**
     * Increments only while the hint still shows, so a count that starts below 2 stops at 2.
     */
    fun incrementLine() {
        if (shouldShowLineHint()) {
            lineViewExpandedCount++
        }
    }

    fun incrementStop() {
        if (shouldShowStopHint()) {
            stopViewExpandedCount++
        }
    }

    fun shouldShowLineHint(): Boolean {
        return lineViewExpandedCount < 2
    }

    fun shouldShowStopHint(): Boolean {
        return stopViewExpandedCount < 2
    }
}
