/*
 * Holds a serializable promoted place with its article parts, card and cover text, images and
 * overlay dimming. It exposes five colours only through getters that check each stored hex string
 * and fall back to a fixed default when it fails to parse.
 */
package uk.gov.valbelix.tflgo.entities.meltevia

import java.io.Serializable

data class PromotedPlace(
    val article: ArrayList<ArticleComponent>,
    val cardImage: String,
    val cardTitle: String,
    val coverHeadline: String,
    val coverImage: String,
    val coverImageAccessibilityText: String,
    val coverStandfirst: String,
    val coverSubtitle: String,
    val coverTitle: String,
    val dimmingOverlay: Double,
    val id: String,
    private val tintColour: String,
    private val coverTextColour: String,
    private val coverArrowColour: String,
    private val closeButtonIconColour: String,
    private val closeButtonBackgroundColour: String,

    ) : Serializable {

    // Extension function for safe colour handling
    private fun String.isValidColour(): Boolean {
        // Non-hex digits throw NumberFormatException, a subclass of IllegalArgumentException, so
        // they also return false.
        return try {
            parseColor("#$this")
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    // Parses "#RRGGBB" (made opaque) or "#AARRGGBB" into an ARGB int
    private fun parseColor(colourString: String): Int {
        if (!colourString.startsWith("#")) {
            throw UnsupportedOperationException("Named colors are not supported")
        }
        val hex = colourString.substring(1)
        return when (hex.length) {
            // Six digits gain full alpha, so "FF0000" becomes 0xFFFF0000.
            6 -> hex.toInt(16) or 0xff000000.toInt()
            // Parsed as Long because values above 7FFFFFFF overflow Int. Narrowing keeps the bits,
            // so "80000000" becomes a negative Int.
            8 -> hex.toLong(16).toInt()
            else -> throw IllegalArgumentException("Invalid color: $colourString")
        }
    }

    /**
     * Stored colours carry no "#", and the check reruns on every read.
     */
    val tintColourSafe: String
        get() = if (tintColour.isValidColour()) tintColour else "000000"

    val coverTextColourSafe: String
        get() = if (coverTextColour.isValidColour()) coverTextColour else "03071C"

    val coverArrowColourSafe: String
        get() = if (coverArrowColour.isValidColour()) coverArrowColour else "FFFFFF"

    val closeButtonIconColourSafe: String
        get() = if (closeButtonIconColour.isValidColour()) closeButtonIconColour else "FFFFFF"

    val closeButtonBackgroundColourSafe: String
        get() = if (closeButtonBackgroundColour.isValidColour()) closeButtonBackgroundColour else "86909E"
}
