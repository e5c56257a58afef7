/*
 * Supplies stop disruptions as a Single list, either from a saved snapshot file when a Dutchman is
 * given or live from jalteVioApi otherwise. Both paths go through jalteVioMapper. The snapshot
 * path passes the Dutchman's date and the live path passes null.
 */
package uk.gov.valbelix.tflgo.services.jaltevio

import io.reactivex.Single

import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.TransportMode.CABLE_CAR
import uk.gov.valbelix.tflgo.entities.TransportMode.DLR
import uk.gov.valbelix.tflgo.entities.TransportMode.ELIZABETH_LINE
import uk.gov.valbelix.tflgo.entities.TransportMode.NATIONAL_RAIL
import uk.gov.valbelix.tflgo.entities.TransportMode.OVERGROUND
import uk.gov.valbelix.tflgo.entities.TransportMode.TFLRAIL
import uk.gov.valbelix.tflgo.entities.TransportMode.TRAM
import uk.gov.valbelix.tflgo.entities.TransportMode.TUBE
import uk.gov.valbelix.tflgo.services.timemachine.BaseDutchmanService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman

class JalteVioService(
    private val jalteVioApi: JalteVioApi,
    private val jalteVioMapper: JalteVioMapper
) : BaseDutchmanService() {

    /**
     * Candidate modes for non-bus stops. Each call removes either TFLRAIL or ELIZABETH_LINE before
     * querying.
     */
    private val disruptionModes = listOf(
        TUBE,
        TRAM,
        CABLE_CAR,
        OVERGROUND,
        DLR,
        ELIZABETH_LINE,
        TFLRAIL,
        NATIONAL_RAIL
    )

    fun getBusStopDisruptions(dutchman: Dutchman? = null): Single<List<JalteVio>> {

        return if (dutchman != null) {
            // Gson parses the file into an array, so it is turned into a list before mapping.
            loadLocalFile(dutchman, Array<RawJalteVioResponse>::class.java) { rawJalteVioResponses ->
                jalteVioMapper.mapJalteVio(rawJalteVioResponses.toList(), dutchman.date)
            }
        } else {
            jalteVioApi.getDisruptions(TransportMode.BUS.id).map { rawJalteVioResponses ->
                jalteVioMapper.mapJalteVio(rawJalteVioResponses, null)
            }
        }
    }

    fun getStopDisruptions(elizabethLine: Boolean, dutchman: Dutchman? = null): Single<List<JalteVio>> {

        if (dutchman != null) {
            // The snapshot path ignores elizabethLine and returns whatever the file holds.
            return loadLocalFile(dutchman, Array<RawJalteVioResponse>::class.java) { rawJalteVioResponses ->
                jalteVioMapper.mapJalteVio(rawJalteVioResponses.toList(), dutchman.date)
            }
        }

        // For example, elizabethLine true drops TFLRAIL, leaving seven mode ids.
        val modeToOmit = if (elizabethLine) TFLRAIL else ELIZABETH_LINE
        // joinToString uses its default ", " separator, giving ids such as "a, b".
        val modes = (disruptionModes - modeToOmit).joinToString { mode -> mode.id }
        // Strips all whitespace, so "a, b" becomes "a,b" before it is sent as the mode list.
        val allModes = modes.replace("\\s".toRegex(), "")

        return jalteVioApi.getDisruptions(allModes)
            .map { rawJalteVioResponses ->
                jalteVioMapper.mapJalteVio(rawJalteVioResponses, null)
            }
    }
}
