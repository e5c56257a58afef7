package validation

/**
 * True for a non-empty string of the digits 0-9 only; signs, spaces and decimal points fail.
 */
fun isNumeric(value: String): Boolean = value.isNotEmpty() && value.all { it in '0'..'9' }
