package app.util.view

import android.view.View
import app.util.ViewClickHelper

/**
 * Sets a click listener that receives the clicked view.
 */
fun View.setClickListener(listener: (View) -> Unit) {
    ViewClickHelper.setClickListener(this, listener)
}
