package validation

/**
 * Why a form field was rejected: REQUIRED is a required field left empty.
 */
enum class FieldError {
    REQUIRED
}
