package bottomsheet

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * A piece of a screen that binds itself to a view and follows the host's lifecycle.
 */
interface ViewSlice : LifecycleObserver {
    fun attach(lifeCycle: Lifecycle, view: View)
}
