package app.ui

import android.graphics.Paint
import androidx.annotation.ColorInt

/**
 * A Paint set up in one call: anti-aliasing, style, stroke width and colour. The one-argument
 * form is an anti-aliased fill of the colour. Callers name the first flag either antiAlias or
 * isAntiAlias; isAntiAlias wins when both are given.
 */
class StrokeStyle(
    antiAlias: Boolean = true,
    style: Style = Style.FILL,
    strokeWidth: Float = 0f,
    @ColorInt color: Int,
    isAntiAlias: Boolean = antiAlias
) : Paint() {

    constructor(@ColorInt color: Int) : this(true, Style.FILL, 0f, color)

    init {
        this.isAntiAlias = isAntiAlias
        this.style = style
        this.strokeWidth = strokeWidth
        this.color = color
    }
}
