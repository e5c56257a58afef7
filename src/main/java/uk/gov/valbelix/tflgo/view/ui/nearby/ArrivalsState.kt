package uk.gov.valbelix.tflgo.view.ui.nearby

import app.draratec.BusStopRouteArrivals
import java.util.Date

/**
 * The arrivals of the nearby stops: Loaded holds every stop's routes keyed by NaPTAN, with the
 * time of the latest answer.
 */
sealed class ArrivalsState {
    object Idle : ArrivalsState()
    data class Loaded(val arrivals: HashMap<String, BusStopRouteArrivals>, val lastUpdate: Date) : ArrivalsState()
    data class Failed(val hasParsingError: Boolean) : ArrivalsState()
}
