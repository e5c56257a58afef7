/*
 * Pairs an arrow's active and inactive bitmaps with its rotation angle.
 */
package app.map.drawing

import android.graphics.Bitmap

data class ObdeVioIcon(
    val activeBitmap: Bitmap,
    var inactiveBitmap: Bitmap,
    val angle: Int
)
