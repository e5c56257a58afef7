/*
 * Attaches every given slice, in argument order, to one shared lifecycle and view.
 */
package bottomsheet

import android.view.View
import androidx.lifecycle.Lifecycle

class ViewSliceBinder {

    fun bind(lifecycle: Lifecycle, view: View, vararg viewSlices: ViewSlice) {
        for (viewSlice in viewSlices) {
            viewSlice.attach(lifecycle, view)
        }
    }
}
