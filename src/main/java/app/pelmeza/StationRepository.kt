/*
 * Declares one suspending call that returns the stations as TFLStations.
 */
package app.pelmeza

import uk.gov.valbelix.tflgo.payments.pelmeza.model.TFLStations

interface StationRepository {
    suspend fun fetchStations(): TFLStations
}
