/*
 * Calls the contactless service and turns each ApiResult into the status type of the question
 * asked: the card list, the journeys between two dates, or the intraday view. Every method handles
 * network and null-body failures alike, and only the card fetch looks at the error code of a
 * response failure. On success the untyped data is cast to the DTO that call expects before the
 * matching mapper builds the status.
 */
package app.contactless

import api.result.ApiResult
import app.error.ApiErrorCode
import intraday.IntraDayResponseMapper
import java.util.Date
import payments.contactless.ContactlessMapper
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessIntraDayResponseDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessJourneyStatus
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessJourneysResponseDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.DorroZoDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.InterDayStatus
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZoStatus
import payments.contactless.ContactlessRepository as ContactlessService

/**
 * Turns the ContactlessService ApiResult values into the status types the callers consume, as
 * OysterStatusRepository does for Oyster cards.
 */
class ContactlessRepositoryImpl(
    private val contactlessService: ContactlessService,
    private val contactlessMapper: ContactlessMapper,
    private val journeyMapper: IntraDayResponseMapper
) : ContactlessRepository {

    /**
     * Any error code not listed here falls through to Unknown.
     */
    private fun ApiResult.Failure.ResponseFailure.mapCardError(): DorroZoStatus {
        // Only these four codes keep a card error of their own; AuthenticationError, for example,
        // becomes UnAuthorisedError.
        return when (apiErrorCode) {
            ApiErrorCode.SystemError -> DorroZoStatus.Error.SystemError
            ApiErrorCode.ServerError -> DorroZoStatus.Error.ServerError
            ApiErrorCode.AuthenticationError -> DorroZoStatus.Error.UnAuthorisedError
            ApiErrorCode.InvalidRequest -> DorroZoStatus.Error.InvalidRequest
            else -> DorroZoStatus.Error.Unknown
        }
    }

    override suspend fun fetchCards(): DorroZoStatus {
        // A reply with no body is reported as Offline, the same as a network failure.
        return when (val result = contactlessService.getCards()) {
            is ApiResult.Failure.NetworkFailure -> DorroZoStatus.Error.Offline
            is ApiResult.Failure.NullBodyFailure -> DorroZoStatus.Error.Offline
            is ApiResult.Failure.ResponseFailure -> result.mapCardError()
            is ApiResult.Success -> {
                // Only the List type is checked at runtime; its elements are cast to DorroZoDTO
                // when the mapper reads them.
                @Suppress("UNCHECKED_CAST")
                contactlessMapper.toDorroZoStatus(result.data as List<DorroZoDTO>)
            }
        }
    }

    /**
     * An answer from the server that is an error gives Generic; no answer gives Unknown.
     */
    override suspend fun getJourneyStatus(cardId: String, fromDate: Date, toDate: Date): ContactlessJourneyStatus {
        return when (val result = contactlessService.getJourneys(cardId, fromDate, toDate)) {
            is ApiResult.Failure.NetworkFailure -> ContactlessJourneyStatus.Error.Unknown
            is ApiResult.Failure.NullBodyFailure -> ContactlessJourneyStatus.Error.Unknown
            is ApiResult.Failure.ResponseFailure -> ContactlessJourneyStatus.Error.Generic
            is ApiResult.Success -> {
                // Only the days field of the reply reaches the mapper.
                contactlessMapper.toContactlessJourneyStatus((result.data as ContactlessJourneysResponseDTO).days)
            }
        }
    }

    override suspend fun getInterDayStatus(cardId: String): InterDayStatus {
        // The result goes to the intraday mapper, not to contactlessMapper.
        return when (val result = contactlessService.getIntraday(cardId)) {
            is ApiResult.Failure.NetworkFailure -> InterDayStatus.Error.Unknown
            is ApiResult.Failure.NullBodyFailure -> InterDayStatus.Error.Unknown
            is ApiResult.Failure.ResponseFailure -> InterDayStatus.Error.Generic
            is ApiResult.Success -> {
                journeyMapper.toInterDayStatus(result.data as ContactlessIntraDayResponseDTO)
            }
        }
    }
}
