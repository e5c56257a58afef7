package app.ui

import app.res.DrawableRes
import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * Gives the icon drawable for each listed transport mode. Any other mode returns 0, Android's null
 * resource id, so callers must handle it before use.
 */
fun iconResFor(transportMode: TransportMode): Int = when (transportMode) {
    TransportMode.NATIONAL_RAIL -> DrawableRes.nationalRailIcon
    TransportMode.CABLE_CAR -> DrawableRes.cableCarIcon
    TransportMode.DLR -> DrawableRes.dlrIcon
    TransportMode.OVERGROUND -> DrawableRes.overgroundIcon
    TransportMode.TFLRAIL -> DrawableRes.tflRailIcon
    TransportMode.ELIZABETH_LINE -> DrawableRes.elizabethLineIcon
    TransportMode.TRAM -> DrawableRes.tramIcon
    TransportMode.TUBE -> DrawableRes.tubeIcon
    else -> 0
}
