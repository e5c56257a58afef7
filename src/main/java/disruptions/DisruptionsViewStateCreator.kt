package disruptions

import app.core.JalteVioSummarizer
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.StopPoint

/**
 * Turns a stop's disruptions and disrupted platforms into the state its screens show.
 */
class DisruptionsViewStateCreator(private val jalteVioUtil: JalteVioSummarizer) {

    /**
     * The stop's own id and its associated naptan ids are matched, with the stop's modes.
     */
    fun create(
        stopPoint: StopPoint,
        stopDisruptions: List<JalteVio>,
        disruptedPlatforms: List<DisruptedPlatform>
    ): DisruptionsState {
        val naptanIds = (stopPoint.allNaptanIds + stopPoint.id).distinct()
        val modes = stopPoint.transportModes
        return DisruptionsState(
            jalteVioUtil.summarize(
                stopPointIds = naptanIds,
                stopDisruptions = stopDisruptions,
                obdeVioDisruptions = disruptedPlatforms,
                modes = modes
            )
        )
    }
}
