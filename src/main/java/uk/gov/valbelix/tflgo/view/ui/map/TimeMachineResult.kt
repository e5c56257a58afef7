package uk.gov.valbelix.tflgo.view.ui.map

/**
 * The outcome of applying a time-machine snapshot to the map.
 */
sealed class TimeMachineResult {
    /**
     * The snapshot is in place; shouldUpdateWidgets is true only when new map data was loaded.
     */
    class Loaded(val shouldUpdateWidgets: Boolean) : TimeMachineResult()

    class Error(val message: String) : TimeMachineResult()
}
