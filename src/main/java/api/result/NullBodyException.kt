/*
 * Exception placed in a failure when a successful response carries no body.
 */
package api.result

class NullBodyException(private val errorMessage: String) : Exception()
