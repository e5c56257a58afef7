package bitmaps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * The faded variant of a map icon, drawn for stations and markers that are not selected: the icon
 * in grey at reduced opacity. The source bitmap is left unchanged.
 */
fun createShadowBitmap(bitmap: Bitmap): Bitmap {
    val shadow = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val paint = Paint().apply {
        colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        alpha = 96
    }
    Canvas(shadow).drawBitmap(bitmap, 0f, 0f, paint)
    return shadow
}
