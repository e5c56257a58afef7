/*
 * Exception that SafeApiCall wraps network failures in, holding their message.
 */
package api.result

class ApiErrorException(private val errorMessage: String) : Exception()
