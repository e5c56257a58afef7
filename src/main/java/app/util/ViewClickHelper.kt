package app.util

import android.view.View

/**
 * Sets click listeners that receive the clicked view.
 */
object ViewClickHelper {

    fun setClickListener(view: View, listener: (View) -> Unit) {
        view.setOnClickListener { listener(it) }
    }
}
