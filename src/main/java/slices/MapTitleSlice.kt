package slices

import android.view.View
import androidx.lifecycle.Lifecycle
import app.res.ResourceIds
import bottomsheet.LifecycleViewSlice
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton.TrackingState

/**
 * The map screen's floating buttons above the map: locate me and the step-free toggle. They sit
 * under the status bar and hide while a sheet moves.
 */
class MapTitleSlice : LifecycleViewSlice() {

    interface Listener {
        fun onObdeVioClicked()

        fun onLocateClicked()

        fun onAccountClicked()

        fun onSearchClicked()
    }

    private lateinit var fabs: View
    private lateinit var locateButton: LocateUserFloatingActionButton
    private lateinit var obdeVioButton: LocateUserFloatingActionButton
    private var listener: Listener? = null
    private var timeMachineVisible = false
    private var timeMachineActive = false
    private var barHeight = 0
    private var topPadding = 0

    override fun attach(lifeCycle: Lifecycle, view: View) {
        super.attach(lifeCycle, view)
        fabs = view.findViewById(ResourceIds.resIdUpperP2)
        locateButton = fabs.findViewById(ResourceIds.locateUserFirstButton)
        obdeVioButton = fabs.findViewById(ResourceIds.locateUserSecondButton)
    }

    /**
     * Wires the buttons; clicks reach the listener set by setListener.
     */
    fun initialise() {
        locateButton.setOnClickListener { listener?.onLocateClicked() }
        obdeVioButton.setOnClickListener { listener?.onObdeVioClicked() }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setObdeVioMode(enabled: Boolean) {
        obdeVioButton.isActivated = enabled
    }

    /**
     * The account state shows on the buttons only while the card carousel is off.
     */
    fun updateState(cardCarouselEnabled: Boolean, signedIn: Boolean) {
        fabs.isSelected = !cardCarouselEnabled && signedIn
    }

    fun setTimeMachineVisible(visible: Boolean) {
        timeMachineVisible = visible
    }

    /**
     * Switches the time machine indicator; true when the indicator changed.
     */
    fun setState(active: Boolean): Boolean {
        val newState = timeMachineVisible && active
        if (newState == timeMachineActive) {
            return false
        }
        timeMachineActive = newState
        locateButton.isActivated = newState
        return true
    }

    fun setBarHeight(height: Int) {
        barHeight = height
        fabs.minimumHeight = height
    }

    fun setTopPadding(padding: Int) {
        topPadding = padding
        fabs.setPadding(fabs.paddingLeft, padding, fabs.paddingRight, fabs.paddingBottom)
    }

    fun hide() {
        fabs.animate().cancel()
        fabs.visibility = View.INVISIBLE
    }

    fun show() {
        fabs.animate().cancel()
        fabs.alpha = 1f
        fabs.visibility = View.VISIBLE
    }

    fun showAnimated(duration: Long) {
        fabs.alpha = 0f
        fabs.visibility = View.VISIBLE
        fabs.animate().alpha(1f).setDuration(duration).start()
    }

    // The panel states the location status asks for, shown on the locate button.

    fun collapseSheet() {
        locateButton.updateState(TrackingState.Tracking, null)
    }

    fun collapsePreview() {
        locateButton.updateState(TrackingState.FollowingMe, null)
    }

    fun expandSheet() {
        locateButton.updateState(TrackingState.NotTracking, null)
    }

    fun expandFullscreen() {
        locateButton.updateState(TrackingState.GpsOff, null)
    }
}
