package statusbar

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import app.core.StatusBarHelper
import app.ui.binding.MapDrawerBinding
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity

/**
 * Colours the strip under the status bar of the map screen to match the sheet below it, fading
 * from the old colour to the new one.
 */
class MapViewAnimationSlice(
    private val activity: MapActivity,
    private val binding: MapDrawerBinding,
) {
    private var animator: ValueAnimator? = null

    fun update(color: Int, isLight: Boolean) {
        val underlay = binding.statusBarUnderlay
        val from = (underlay.background as? ColorDrawable)?.color ?: Color.TRANSPARENT
        animator?.cancel()
        animator = ValueAnimator.ofArgb(from, color).apply {
            duration = DURATION
            addUpdateListener { underlay.setBackgroundColor(it.animatedValue as Int) }
            start()
        }
        StatusBarHelper.setLightStatusBar(activity, isLight)
    }

    companion object {
        private const val DURATION = 200L
    }
}
