/*
 * Fetches data from the injected SelvaTorRepository and turns the ApiResult into a SelvaTorStatus.
 * Network and response failures become separate error states. A success has its messages passed
 * through SelvaTorMapper and wrapped in Success.
 */
package app.callbacks

import api.result.ApiResult
import app.selvator.SelvaTorMapper
import app.selvator.SelvaTorRepository
import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorResponseDTO
import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorStatus

class SelvaTorRepositoryImpl(
    private val selvaTorService: SelvaTorRepository,
    private val selvaTorMapper: SelvaTorMapper,

): Resolver {

    override suspend fun resolve(): SelvaTorStatus {
        return when (val result = selvaTorService.fetchSelvaTor()) {
            is ApiResult.Failure.NetworkFailure -> {
                SelvaTorStatus.Error.Network
            }

            is ApiResult.Failure.ResponseFailure -> {
                // A response failure maps to Generic, not Network, so callers can tell it apart
                // from a connection failure.
                SelvaTorStatus.Error.Generic
            }

            is ApiResult.Success -> {
                // Assumes Success carries a SelvaTorResponseDTO; any other payload throws
                // ClassCastException here.
                val messages = result.data as SelvaTorResponseDTO
                SelvaTorStatus.Success(selvaTorMapper.map(messages.messages))
            }

            else -> {
                // Any other ApiResult subtype is reported as a network error, the same as
                // NetworkFailure.
                SelvaTorStatus.Error.Network
            }
        }
    }
}
