/*
 * Holds one process-wide map from each travel mode, paired with an observable checked flag, to its
 * icon drawable. mapOf keeps the listed order, so iterating yields the modes in that order. Every
 * flag starts unchecked, and because the object is a singleton, all Compose code reading
 * isChecked.value shares the same flags, and writing one recomposes its readers.
 */
package journey.planning

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.navigation.DrawableIds
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference

object ModePreferenceStates {

    data class ModeWithState(val mode: ModePreference.Mode, var isChecked: MutableState<Boolean>)

    val modeStates = mapOf(
        ModeWithState(ModePreference.Mode.TUBE, mutableStateOf(false)) to DrawableIds.tube,
        ModeWithState(ModePreference.Mode.BUS, mutableStateOf(false)) to DrawableIds.bus,
        ModeWithState(ModePreference.Mode.OVERGROUND, mutableStateOf(false)) to DrawableIds.overground,
        ModeWithState(ModePreference.Mode.NATIONAL_RAIL, mutableStateOf(false)) to DrawableIds.nationalRail,
        ModeWithState(ModePreference.Mode.DLR, mutableStateOf(false)) to DrawableIds.dlr,
        ModeWithState(ModePreference.Mode.ELIZABETH_LINE, mutableStateOf(false)) to DrawableIds.elizabethLine,
        ModeWithState(ModePreference.Mode.TRAM, mutableStateOf(false)) to DrawableIds.tram,
        ModeWithState(ModePreference.Mode.RIVER_BUS, mutableStateOf(false)) to DrawableIds.riverBus,
        ModeWithState(ModePreference.Mode.CABLE_CAR, mutableStateOf(false)) to DrawableIds.cableCar,
    )
}
