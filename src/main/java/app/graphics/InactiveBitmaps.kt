package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * The inactive variant of an access icon, same size: the icon without colour, lightened. The
 * receiver is left unchanged.
 */
fun Bitmap.toInactiveBitmap(): Bitmap {
    val inactive = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val matrix = ColorMatrix().apply { setSaturation(0f) }
    // Moves every channel halfway to white.
    matrix.postConcat(
        ColorMatrix(
            floatArrayOf(
                0.5f, 0f, 0f, 0f, 127.5f,
                0f, 0.5f, 0f, 0f, 127.5f,
                0f, 0f, 0.5f, 0f, 127.5f,
                0f, 0f, 0f, 1f, 0f
            )
        )
    )
    val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) }
    Canvas(inactive).drawBitmap(this, 0f, 0f, paint)
    return inactive
}
