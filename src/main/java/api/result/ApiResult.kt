/*
 * Models the outcome of an API call: Success holds the response body as Any, while Failure splits
 * into a mapped error code, a missing body or a thrown network exception, so callers can match
 * every case exhaustively with when.
 */
package api.result

import app.error.ApiErrorCode

sealed class ApiResult {
    data class Success(val data: Any) : ApiResult()

    sealed class Failure : ApiResult() {
        data class ResponseFailure(val apiErrorCode: ApiErrorCode) : Failure()
        data class NullBodyFailure(val exception: Exception) : Failure()
        data class NetworkFailure(val exception: Exception) : Failure()

        /**
         * The shorter names that SafeApiCall builds failures with; each gives the failure above.
         */
        companion object {
            fun Response(apiErrorCode: ApiErrorCode): Failure = ResponseFailure(apiErrorCode)

            fun NullResponseBody(exception: Exception): Failure = NullBodyFailure(exception)

            fun Network(exception: Exception): Failure = NetworkFailure(exception)
        }
    }
}
