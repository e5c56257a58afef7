package api.result

import app.error.ApiErrorCode

/**
 * Every call outcome is either Success with a non-null body or one Failure kind.
 */
sealed class ApiResult {
    data class Success(val data: Any) : ApiResult()

    sealed class Failure : ApiResult() {
        data class Response(val apiErrorCode: ApiErrorCode) : Failure()
        data class NullResponseBody(val exception: Exception) : Failure()
        data class Network(val exception: Exception) : Failure()
    }
}
