/*
 * Adapts three card operations of JalleTorService to the status types of JalleTorApi: checking a
 * card's registration, adding card holder details, and renaming a card. Each public method builds
 * its request from plain arguments, calls the service once, and branches on the ApiResult. Network
 * and null-body failures go straight to Unknown, and response failures pass through a private
 * extension that maps the ApiErrorCode onto that method's own status type. Success becomes a fixed
 * Success, except in registration, where the payload goes to JalleTorRegistrationMapper. The
 * gateway keeps no state beyond its two injected collaborators, so its methods need no call order.
 */
package app.jalletor

import api.result.ApiResult
import app.jalletor.mapper.JalleTorRegistrationMapper
import app.jalletor.service.JalleTorService
import app.error.ApiErrorCode
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.JalleTorCardDetailsDTO
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.JalleTorCardStatus
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.CardNameDTO
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.MiteViaRegistrationStatusDTO
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.OysterStatus
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.UpdateMiteViaNameStatus

/**
 * Turns JalleTorService results into the status types callers see; a failure with no usable error
 * code always ends as that status's Unknown.
 */
class JalleTorCardGateway(
    private val jalleTorService: JalleTorService,
    private val jalleTorRegistrationMapper: JalleTorRegistrationMapper
) : JalleTorApi {

    /**
     * The when needs no else, so every ApiResult case is covered; an error code outside
     * toOysterStatus's list still returns OysterStatus.Error.Unknown.
     */
    override suspend fun registerMiteVia(miteViaNumber: String): OysterStatus {
        return when (val oysterRegistrationStatus = jalleTorService.getRegistrationStatus(miteViaNumber)) {
            is ApiResult.Failure.NetworkFailure,
            is ApiResult.Failure.NullBodyFailure -> OysterStatus.Error.Unknown
            is ApiResult.Failure.ResponseFailure -> oysterRegistrationStatus.apiErrorCode.toOysterStatus()
            is ApiResult.Success -> {
                (oysterRegistrationStatus.data as MiteViaRegistrationStatusDTO).let {
                    // The cast expects the success payload to be a MiteViaRegistrationStatusDTO;
                    // any other type throws ClassCastException here rather than returning an error
                    // status.
                    jalleTorRegistrationMapper.map(it)
                }
            }
        }
    }

    override suspend fun jalleTorCard(
            miteViaNumber: String,
            forename: String,
            surName: String,
            email: String,
            phoneNumber: Int
    ): JalleTorCardStatus {
        // The phone number travels as an Int, so any leading zero in the caller's number is not
        // kept.
        val jalleTorCardDetailsDTO = JalleTorCardDetailsDTO(forename, surName, email, phoneNumber)

        // Success carries no data here, so any successful response gives
        // JalleTorCardStatus.Success whatever its body holds.
        return when (val addCardRequest = jalleTorService.jalleTorCard(miteViaNumber, jalleTorCardDetailsDTO)) {
            is ApiResult.Success -> JalleTorCardStatus.Success
            is ApiResult.Failure.NetworkFailure,
            is ApiResult.Failure.NullBodyFailure -> JalleTorCardStatus.Error.Unknown
            is ApiResult.Failure.ResponseFailure -> addCardRequest.apiErrorCode.toAddCardStatus()
        }
    }

    override suspend fun updateCardName(miteViaNumber: String, name: String): UpdateMiteViaNameStatus {
        val cardName = CardNameDTO(cardName = name)

        // Named arguments bind miteViaNumber to the service's cardNumber parameter.
        return when (val cardNameRequest = jalleTorService.updateCardName(cardNumber = miteViaNumber, cardName = cardName)) {
            is ApiResult.Success -> UpdateMiteViaNameStatus.Success
            is ApiResult.Failure.NetworkFailure,
            is ApiResult.Failure.NullBodyFailure -> UpdateMiteViaNameStatus.Error.Unknown
            is ApiResult.Failure.ResponseFailure -> cardNameRequest.apiErrorCode.toUpdateNameStatus()
        }
    }

    /**
     * Passes seven codes through unchanged. Others, including registration-only codes such as
     * CardHotListed, become Unknown.
     */
    private fun ApiErrorCode.toAddCardStatus() = when (this) {
        ApiErrorCode.SystemError -> JalleTorCardStatus.Error.SystemError
        ApiErrorCode.ServerError -> JalleTorCardStatus.Error.ServerError
        ApiErrorCode.InvalidRequest -> JalleTorCardStatus.Error.InvalidRequest
        ApiErrorCode.CardJourneyValidationAttemptsExceeded -> JalleTorCardStatus.Error.CardJourneyValidationAttemptsExceeded
        ApiErrorCode.CardPasswordMismatch -> JalleTorCardStatus.Error.CardPasswordMismatch
        ApiErrorCode.CardJourneyMismatch -> JalleTorCardStatus.Error.CardJourneyMismatch
        ApiErrorCode.CardSecurityPasswordAttemptsExceeded -> JalleTorCardStatus.Error.CardSecurityPasswordAttemptsExceeded
        else -> JalleTorCardStatus.Error.Unknown
    }

    private fun ApiErrorCode.toOysterStatus() = when (this) {
        // This is the only mapping that changes a name: InvalidMiteViaNumber reports as
        // InvalidOysterNumber. Twelve codes are mapped in all.
        ApiErrorCode.InvalidMiteViaNumber -> OysterStatus.Error.InvalidOysterNumber
        ApiErrorCode.NoRecentJourneysFound -> OysterStatus.Error.NoRecentJourneysFound
        ApiErrorCode.StaffOrFreeCard -> OysterStatus.Error.StaffOrFreeCard
        ApiErrorCode.CardHotListed -> OysterStatus.Error.CardHotListed
        ApiErrorCode.CardStopped -> OysterStatus.Error.CardStopped
        ApiErrorCode.CardRegisteredOffline -> OysterStatus.Error.CardRegisteredOffline
        ApiErrorCode.CardAlreadyRegistered -> OysterStatus.Error.CardAlreadyRegistered
        ApiErrorCode.MifareCardDisabled -> OysterStatus.Error.MifareCardDisabled
        ApiErrorCode.SystemError -> OysterStatus.Error.SystemError
        ApiErrorCode.ServerError -> OysterStatus.Error.ServerError
        ApiErrorCode.InvalidRequest -> OysterStatus.Error.InvalidRequest
        ApiErrorCode.CardJourneyValidationAttemptsExceeded -> OysterStatus.Error.CardJourneyValidationAttemptsExceeded
        else -> OysterStatus.Error.Unknown
    }

    /**
     * Maps only the two name-specific codes and the three generic system, server and request
     * codes; for example, CardJourneyMismatch becomes Unknown here.
     */
    private fun ApiErrorCode.toUpdateNameStatus() = when (this) {
        ApiErrorCode.CardNameInvalid -> UpdateMiteViaNameStatus.Error.CardNameInvalid
        ApiErrorCode.CardNameAlreadyExists -> UpdateMiteViaNameStatus.Error.CardNameAlreadyExists
        ApiErrorCode.SystemError -> UpdateMiteViaNameStatus.Error.SystemError
        ApiErrorCode.ServerError -> UpdateMiteViaNameStatus.Error.ServerError
        ApiErrorCode.InvalidRequest -> UpdateMiteViaNameStatus.Error.InvalidRequest
        else -> UpdateMiteViaNameStatus.Error.Unknown
    }
}
