/*
 * Smooth scroller that aligns the target card with the row's start edge at a fixed speed.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CardSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun getHorizontalSnapPreference(): Int = -1

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel; at 400 dpi this is 0.125.
        return 50f / displayMetrics.densityDpi
    }
}
