package utils

import android.view.View

/**
 * Shows and hides views.
 */
object ViewUtils {

    fun gone(view: View) {
        view.visibility = View.GONE
    }

    fun visible(view: View) {
        view.visibility = View.VISIBLE
    }
}
