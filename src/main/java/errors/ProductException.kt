package errors

import java.net.HttpURLConnection
import retrofit2.Response

/**
 * Thrown for an API response that failed or came without a body; a 401 is an AuthError.
 */
class ProductException(response: Response<*>) : Exception("HTTP ${response.code()}") {

    val errorType: ErrorType =
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) ErrorType.AuthError else ErrorType.Generic
}
