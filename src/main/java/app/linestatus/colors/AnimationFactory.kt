/*
 * Builds a spring animation that pulls one property of a view toward a fixed end value. The spring
 * is stiff, and its damping ratio of 0.35 is below 1, so the view overshoots and bounces before it
 * settles.
 */
package app.linestatus.colors

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import android.view.View

object AnimationFactory {
    fun createSpringAnimation(
        view: View,
        property: DynamicAnimation.ViewProperty,
        finalPosition: Float
    ): SpringAnimation =
        SpringAnimation(view, property).apply {
            setSpring(
                SpringForce(finalPosition).apply {
                    setStiffness(1500f)
                    setDampingRatio(0.35f)
                }
            )
        }
}
