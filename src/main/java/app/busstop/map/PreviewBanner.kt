/*
 * Runs a preview close control. attach looks up the close button and its container, and
 * setListener stores the CloseListener. setupCloseButton wires the button's click to onClose and
 * sets its accessibility text, while showPreview and hidePreview switch the container between
 * VISIBLE and INVISIBLE.
 */
package app.busstop.map

import android.content.Context
import android.view.View
import app.core.AccessibilityViewUtils
import app.res.StringRes
import app.res.ResourceIds
import bottomsheet.LifecycleViewSlice
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView

class PreviewBanner: LifecycleViewSlice() {

    private lateinit var context: Context
    private lateinit var closeButton: TFLTopAppBarButtonView
    interface CloseListener { fun onClose() }

    private lateinit var previewCloseContainer: View
    private lateinit var listener: CloseListener

    override fun attach(lifeCycle: androidx.lifecycle.Lifecycle, view: View) {
        super.attach(lifeCycle, view)
        context = view.context
        closeButton = view.findViewById(ResourceIds.closeButton)
        previewCloseContainer = view.findViewById(ResourceIds.previewCloseContainer)
    }

    fun setListener(listener: CloseListener) {
        this.listener = listener
    }

    fun showPreview() {
        previewCloseContainer.visibility = View.VISIBLE
    }

    fun hidePreview() {
        // INVISIBLE keeps the container's space in the layout, unlike GONE, so hiding it does not
        // shift neighbouring views.
        previewCloseContainer.visibility = View.INVISIBLE
    }

    /**
     * Call after attach; listener is read only when the button is tapped, but it must be set by
     * then.
     */
    fun setupCloseButton() {
        bindCloseButton()
        closeButton.contentDescription = context.getString(StringRes.closeDescription)
        AccessibilityViewUtils.setContentDescription(closeButton, context.getString(StringRes.closeDescription))
    }

    private fun bindCloseButton() {
        closeButton.setOnClickListener(object: TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() { listener.onClose() }
        })
    }
}
