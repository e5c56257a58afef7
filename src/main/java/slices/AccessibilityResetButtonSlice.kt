package slices

import android.view.View
import androidx.lifecycle.Lifecycle
import app.res.ResourceIds
import bottomsheet.LifecycleViewSlice

/**
 * The close button above the stop sheet; a tap closes the sheet and resets the map.
 */
class AccessibilityResetButtonSlice : LifecycleViewSlice() {

    interface Listener {
        fun onClose()
    }

    private lateinit var button: View
    private var listener: Listener? = null

    override fun attach(lifeCycle: Lifecycle, view: View) {
        super.attach(lifeCycle, view)
        button = view.findViewById(ResourceIds.resIdUpperQ2)
        button.setOnClickListener { listener?.onClose() }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show() {
        button.isClickable = true
        button.visibility = View.VISIBLE
    }

    fun hide() {
        button.visibility = View.GONE
    }

    /**
     * Hides the button and ends its click until the next show.
     */
    fun dismiss() {
        hide()
        button.isClickable = false
    }
}
