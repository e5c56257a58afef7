package app.linestatus.colors

/**
 * Colour resources of the line status top app bar: its background, its text, the round buttons'
 * fill, their icons and the subtitle.
 */
data class TopAppBarColors(
    val backgroundRes: Int,
    val contentRes: Int,
    val buttonsRes: Int,
    val iconsRes: Int,
    val subtitleRes: Int
)
