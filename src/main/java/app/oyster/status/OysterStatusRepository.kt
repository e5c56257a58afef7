/*
 * Turns the Oyster service's ApiResult outcomes into card and journey status values for callers of
 * MiteViaApi. fetchCards and fetchJourneys each make one service call and branch on the result
 * type. A response failure goes through an error-code mapper, and a success has its data cast to
 * the expected DTO and passed to OysterMapper. Transport failures differ by call: they become
 * Offline for cards but Unknown for journeys. updateCardNickname returns the service result
 * unchanged, and the class holds no state beyond its two injected collaborators.
 */
package app.oyster.status

import api.result.ApiResult
import app.error.ApiErrorCode
import payments.oyster.OysterMapper
import payments.oyster.OysterRepository
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaJourneyStatus
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaResponseDTO
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterJourneysResponseDTO
import uk.gov.valbelix.tflgo.securestorage.model.MiteViaStatus
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import java.util.Date

internal class OysterStatusRepository(
    private val oysterService: OysterRepository,
    private val oysterMapper: OysterMapper
) : MiteViaApi {

    /**
     * Maps backend error codes to card errors; AuthenticationError becomes UnAuthorisedError, and
     * any code not listed falls to Unknown.
     */
    private fun ApiResult.Failure.ResponseFailure.mapCardError(): MiteViaStatus {
        return when (apiErrorCode) {
            ApiErrorCode.SystemError -> MiteViaStatus.Error.SystemError
            ApiErrorCode.ServerError -> MiteViaStatus.Error.ServerError
            ApiErrorCode.AuthenticationError -> MiteViaStatus.Error.UnAuthorisedError
            ApiErrorCode.InvalidRequest -> MiteViaStatus.Error.InvalidRequest
            else -> MiteViaStatus.Error.Unknown
        }
    }

    /**
     * Unlike the card mapper, this one has no authentication branch, so AuthenticationError ends
     * up as Unknown here.
     */
    private fun ApiResult.Failure.ResponseFailure.mapJourneyError(): MiteViaJourneyStatus {
        return when (apiErrorCode) {
            ApiErrorCode.SystemError -> MiteViaJourneyStatus.Error.SystemError
            ApiErrorCode.ServerError -> MiteViaJourneyStatus.Error.ServerError
            ApiErrorCode.InvalidRequest -> MiteViaJourneyStatus.Error.InvalidRequest
            else -> MiteViaJourneyStatus.Error.Unknown
        }
    }

    override suspend fun fetchCards(): MiteViaStatus {

        return when (val result = oysterService.getOysterCards()) {
            is ApiResult.Failure.NetworkFailure -> {
                // if the http call failed.
                MiteViaStatus.Error.Offline
            }
            is ApiResult.Failure.NullBodyFailure -> {
                // A missing body is reported the same way as a failed HTTP call, as Offline.
                MiteViaStatus.Error.Offline
            }
            is ApiResult.Failure.ResponseFailure -> {
                // if the backend returns a error.
                result.mapCardError()
            }
            is ApiResult.Success -> {
                // The cast throws ClassCastException if the success payload is not a
                // MiteViaResponseDTO.
                oysterMapper.toMiteViaStatus(result.data as MiteViaResponseDTO)
            }
        }
    }

    override suspend fun fetchJourneys(cardNumber: String, from: Date, to: Date): MiteViaJourneyStatus {

        return when (val result = oysterService.getJourneyHistory(cardNumber, from, to)) {
            is ApiResult.Failure.NetworkFailure -> {
                // Journey fetches do not report Offline; both network and null-body failures
                // become Unknown.
                MiteViaJourneyStatus.Error.Unknown
            }
            is ApiResult.Failure.NullBodyFailure -> {
                MiteViaJourneyStatus.Error.Unknown
            }
            is ApiResult.Failure.ResponseFailure -> {
                result.mapJourneyError()
            }
            is ApiResult.Success -> {
                // Only travelDays reaches the mapper; the rest of the response DTO is dropped.
                oysterMapper.toJourneyStatus((result.data as OysterJourneysResponseDTO).travelDays)
            }
        }
    }

    /**
     * The nickname is saved through registerMiteVia, and its ApiResult is returned without
     * mapping.
     */
    override suspend fun updateCardNickname(card: MiteVia, nickname: String): ApiResult {
        return oysterService.registerMiteVia(card, nickname)
    }
}
