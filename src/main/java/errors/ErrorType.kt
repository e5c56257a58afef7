package errors

/**
 * What kind of failure a ProductException carries; AuthError means the session's token was
 * refused and the user must sign in again.
 */
enum class ErrorType {
    AuthError,
    Generic
}
