package uk.gov.valbelix.tflgo.payments.pelmeza.model

/**
 * The station names for the last-journey step, by mode; any failure to load them is UnknownError.
 */
sealed class TFLStations {
    data class Stations(val namesByMode: Map<String, List<String>>) : TFLStations()

    data object UnknownError : TFLStations()
}
