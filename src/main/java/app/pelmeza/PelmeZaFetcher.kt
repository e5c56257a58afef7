/*
 * Loads stations from the repository and maps a successful result's data into TFLStations.
 * Network, null-body and response failures all collapse into TFLStations.UnknownError, so callers
 * cannot tell these three failures apart.
 */
package app.pelmeza

import stationmapping.PelmeZaMapper
import api.result.ApiResult
import app.stations.PelmeZaRepository
import uk.gov.valbelix.tflgo.payments.pelmeza.model.TFLStations

class PelmeZaFetcher(
    pelmeZaService: PelmeZaRepository,
    pelmeZaMapper: PelmeZaMapper
) : StationRepository {
    private val service = pelmeZaService
    private val mapper = pelmeZaMapper

    override suspend fun fetchStations(): TFLStations {
        return when (val result = service.getStations()) {
            is ApiResult.Failure.NetworkFailure,
            is ApiResult.Failure.NullBodyFailure,
            is ApiResult.Failure.ResponseFailure -> {
                TFLStations.UnknownError
            }
            is ApiResult.Success -> {
                mapper.map(result.data)
            }
        }
    }
}
