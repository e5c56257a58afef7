package app.transit

/**
 * The direction of travel of the cycle shuttle, sent to its web page as the "direction" query
 * parameter.
 */
enum class ColorPair {
    OUTBOUND,
    INBOUND;

    fun getDirection(): String = when (this) {
        OUTBOUND -> "outbound"
        INBOUND -> "inbound"
    }
}
