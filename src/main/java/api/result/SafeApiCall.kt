/*
 * Gives subclasses callApi, which runs a suspend Retrofit call and turns each outcome into an
 * ApiResult. Control passes from exception handling to status-code checks to the body check, so
 * only a successful response with a non-null body becomes Success.
 */
package api.result

import app.error.ApiErrorCode
import app.error.ErrorParser
import retrofit2.Response
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.util.concurrent.CancellationException

abstract class SafeApiCall {

    private val errorMapper = ErrorParser()

    /**
     * Turns a call into an ApiResult; only cancellation thrown by call() escapes to the caller.
     */
    protected suspend fun callApi(call: suspend () -> Response<*>): ApiResult {
        var errorString = ""

        val response = try {
            call()
        } catch (exception: ProtocolException) {
            // A ProtocolException during the call is reported as an authentication error
            return ApiResult.Failure.Response(ApiErrorCode.AuthenticationError)
        } catch (exception: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the Throwable catch below,
            // which must stay after this one.
            throw exception
        } catch (exception: Throwable) {
            return ApiResult.Failure.Network(
                ApiErrorException(
                    exception.message
                        ?: errorString
                )
            )
        }

        if (!response.isSuccessful()) {
            return when (response.code()) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    ApiResult.Failure.Response(ApiErrorCode.AuthenticationError)
                }
                // 404, 500 and 503 are reported as server errors
                HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_INTERNAL_ERROR, HttpURLConnection.HTTP_UNAVAILABLE -> {
                    ApiResult.Failure.Response(ApiErrorCode.ServerError)
                }
                else -> {
                    // Any other failing code, such as 400 or 403, is mapped from the raw error
                    // body text, and a missing error body is parsed as an empty string.
                    errorString = response.errorBody()?.string() ?: ""

                    val mappedError = errorMapper.parse(errorString)

                    ApiResult.Failure.Response(mappedError)
                }
            }
        }
        // Reached only for successful codes; a 204 response, for example, has a null body and
        // yields NullResponseBody.
        val body = response.body()
        return if (body != null) {
            ApiResult.Success(body)
        } else {
            ApiResult.Failure.NullResponseBody(NullBodyException("response.body() can't be null"))
        }
    }
}
