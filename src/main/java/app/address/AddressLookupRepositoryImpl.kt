package app.address

import api.result.ApiResult
import app.error.ApiErrorCode
import uk.gov.valbelix.tflgo.payments.address.model.AddressDto
import uk.gov.valbelix.tflgo.payments.address.model.AddressLookUpResultDto
import uk.gov.valbelix.tflgo.payments.address.model.AddressStatus
import uk.gov.valbelix.tflgo.payments.address.model.LookUpStatus

/**
 * Holds no state. Each call makes one service request and maps its ApiResult to a status, with
 * successes passed to AddressMapper.
 */
class AddressLookupRepositoryImpl(
    private val addressLookUpService: AddressLookUpService,
    private val addressLookUpMapper: AddressMapper
) : AddressLookupRepository {

    /**
     * Network and null-body failures carry no error code, so they map straight to Generic.
     * Response failures go through toLookUpError. On success, result.data is cast, so the picklist
     * call's data must be an AddressLookUpResultDto, or the cast throws.
     */
    override suspend fun lookUpStatus(query: String): LookUpStatus =
        when (val result = addressLookUpService.lookUpPicklist(query)) {
            is ApiResult.Failure.NetworkFailure,
            is ApiResult.Failure.NullBodyFailure,
                -> LookUpStatus.Error.Generic

            is ApiResult.Failure.ResponseFailure -> result.toLookUpError()

            is ApiResult.Success -> addressLookUpMapper.toLookUpStatus(result.data as AddressLookUpResultDto)
        }

    /**
     * Unlike lookUpStatus, every failure here, including a response failure, becomes
     * AddressStatus.Error.Generic, so no error code reaches the caller.
     */
    override suspend fun lookUpAddress(query: String) = when (val result = addressLookUpService.getAddress(query)) {
        is ApiResult.Failure.NetworkFailure,
        is ApiResult.Failure.NullBodyFailure,
        is ApiResult.Failure.ResponseFailure -> AddressStatus.Error.Generic

        is ApiResult.Success -> addressLookUpMapper.toAddressStatus(result.data as AddressDto)
    }

    /**
     * Only the NoResults error code gets its own status; any other response error code becomes
     * Generic.
     */
    private fun ApiResult.Failure.ResponseFailure.toLookUpError(): LookUpStatus =
        when (this.apiErrorCode) {
            // For example, a picklist response failure coded NoResults returns
            // LookUpStatus.Error.NoResults. This keeps a postcode with no matches apart from the
            // other failures, which all become Generic.
            ApiErrorCode.NoResults -> LookUpStatus.Error.NoResults

            else -> LookUpStatus.Error.Generic
        }
}
