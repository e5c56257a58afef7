package addpayment.ui

/**
 * The state of one card form field. DEFAULT is a field not edited yet; FUTURE is an expiry date
 * that is too far ahead. Kept by rememberSaveable, so it stays an enum.
 */
enum class ValidationState {
    DEFAULT,
    VALID,
    EMPTY,
    INVALID,
    FUTURE
}
