/*
 * Attaching registers the slice itself as an observer of the given lifecycle.
 */
package bottomsheet

import android.view.View
import androidx.lifecycle.Lifecycle

abstract class LifecycleViewSlice: ViewSlice {
    override fun attach(lifeCycle: Lifecycle, view: View) {
        lifeCycle.addObserver(this)
    }
}
