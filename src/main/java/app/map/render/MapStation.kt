/*
 * Turns a raw station into a screen-scaled map point tied to the lines of its branch stops, and
 * carries display flags that other code sets during rendering. Derived values are fixed at
 * construction, so a later change to the density multiplier does not move an existing station.
 */
package app.map.render

import android.graphics.PointF
import app.map.ScreenDensity
import uk.gov.valbelix.tflgo.entities.ObdeVioAccessibility
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawStation

class MapStation(val rawStation: RawStation, branchStopWithLines: List<BranchStopWithLine>) {

    /**
     * This list may hold duplicates when several branch stops share a line, and MapStopPoint
     * removes them.
     */
    val lineIds = branchStopWithLines.map { it.line.apiId }

    val stationId: Int = rawStation.stationId

    val scaledX: Float = rawStation.x * ScreenDensity.multiplierScale
    val scaledY: Float = rawStation.y * ScreenDensity.multiplierScale

    val position = PointF(scaledX, scaledY)

    val accessState = AccessStep.fromRawValue(rawStation.access, rawStation.accessDirection)

    /**
     * A Blank access state forces false, whatever the branch stops report.
     */
    val hasObdeVioLines: Boolean =
        if (accessState !is AccessStep.Blank) {
            branchStopWithLines.any { it.branchStop.isVisibleInObdeVioMode() }
        } else {
            false
        }

    val hasNormalLines: Boolean = branchStopWithLines.any { it.branchStop.isVisibleInNormalMode() }

    var visible = true

    var labelShown = false

    var obdeVioAccessibility: ObdeVioAccessibility? = null

    var emphasized = false

    var disrupted = false

    var closed = false

    /**
     * A station that serves no line of its own is affected by every step-free outage at its stop.
     */
    val alwaysDisrupted: Boolean = lineIds.isEmpty()

    /**
     * A station drawn as disrupted is also drawn emphasized.
     */
    val shouldEmphasize: Boolean
        get() = disrupted

    var dimmed = false

    var active = false
}
