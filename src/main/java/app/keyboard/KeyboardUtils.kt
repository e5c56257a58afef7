/*
 * Hides the soft keyboard for the window that the given view is attached to.
 */
package app.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    fun hideKeyboard(rootView: View){
        val imm: InputMethodManager =
            rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Passing 0 sets no extra hide flags.
        imm.hideSoftInputFromWindow(rootView.windowToken, 0)
    }
}
