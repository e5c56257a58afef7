package uk.gov.valbelix.tflgo.view.ui.stopview

import androidx.fragment.app.Fragment

/**
 * A sheet shown in the map screen's panel (the stop sheet or the line panel): it follows the
 * panel's motion and can be removed as a fragment.
 */
interface PanelStateListener {
    /**
     * Progress of the panel from its preview to its expanded state, 0 to 1.
     */
    fun onPanelSlide(progress: Float)

    /**
     * The panel's motion layout has been laid out; reWrapContent asks the sheet to measure its
     * content again.
     */
    fun onMotionLayoutReady(reWrapContent: Boolean)

    fun onPanelCollapsed()

    fun onPanelExpanded()

    fun asFragment(): Fragment
}
