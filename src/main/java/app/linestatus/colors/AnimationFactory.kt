package app.linestatus.colors

import L.b_2
import L.d_2
import L.e_2
import android.view.View

object AnimationFactory {
    /**
     * Builds a new animation for one property of view, ending at finalPosition, with fixed 1500f
     * and 0.35f settings.
     */
    fun createSpringAnimation(
        view: View,
        property: b_2.p_2,
        finalPosition: Float
    ): d_2 =
        d_2(view, property).apply {
            n(
                e_2(finalPosition).apply {
                    f(1500f)
                    d(0.35f)
                }
            )
        }
}
