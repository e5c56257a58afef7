package app.linestatus.colors

import androidx.annotation.ColorRes

/**
 * A background colour and the colour of the content drawn on it, both colour resource ids.
 * The views read them as background and text.
 */
data class LineColorSet(
    @ColorRes val backgroundRes: Int,
    @ColorRes val contentRes: Int
) {
    @get:ColorRes
    val background: Int
        get() = backgroundRes

    @get:ColorRes
    val text: Int
        get() = contentRes
}
