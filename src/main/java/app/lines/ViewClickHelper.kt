/*
 * Both helpers attach a ScaleAnimator for the button as its touch listener and the given click
 * listener for its click handling.
 */
package app.lines

import android.view.View
import app.linestatus.colors.ScaleAnimator
import com.google.android.material.floatingactionbutton.FloatingActionButton

fun bindScaleTouch(view: FloatingActionButton, clickListener: View.OnClickListener) {
    view.setOnTouchListener(ScaleAnimator(view))
    view.setOnClickListener(clickListener)
}

fun bindShadowTouch(view: FloatingActionButton, clickListener: View.OnClickListener) {
    val listener = ScaleAnimator(view)
    view.setOnTouchListener(listener)
    view.setOnClickListener(clickListener)
}
