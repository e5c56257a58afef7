/*
 * Binds a group of map control buttons in an attached view and forwards their clicks to one
 * ControlsListener. The group is a card holding two circular image buttons, plus a location button
 * and a time machine button. attach must run first to look up the views, then setListener, then
 * initialize, which binds the click handlers and puts the location button in its not-tracking
 * state. Callers then drive the buttons' appearance through the show and update methods: location
 * tracking state, the selected state of the first card button, the user marker icon, and a pulse
 * on the time machine button. The state held here is the lateinit view references and one shared
 * pulse animation.
 */
package app.busstop.map

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.core.AccessibilityViewUtils
import app.linestatus.colors.DraggableTouchListener
import app.res.ColorRes
import app.res.DrawableRes
import app.res.StringRes
import app.res.ResourceIds
import app.lines.CircleBackgroundDrawable
import app.util.ViewClickHelper
import bottomsheet.LifecycleViewSlice
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton
import ui.touch.addFocusEventDelegate

class LocateControls : LifecycleViewSlice() {

    /**
     * Callbacks for the four buttons, called from the click handlers bound in initialize; listener
     * must be set before the first tap, or reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    interface ControlsListener {
        fun onObdeVio()
        fun onLocation()
        fun onUser()
        fun onTimeMachine()
    }

    /**
     * Every view field is lateinit and filled only in attach, so calling any other method before
     * attach throws.
     */
    private lateinit var context: Context
    private lateinit var dualButtonContainer: View
    private lateinit var dualButtonCard: CardView
    private lateinit var fabObdeVio: ImageView
    private lateinit var fabUser: ImageView
    private lateinit var fabLocationContainer: View
    private lateinit var fabLocation: LocateUserFloatingActionButton
    private lateinit var fabTimeMachine: LocateUserFloatingActionButton
    private lateinit var listener: ControlsListener

    /**
     * One instance serves every pulse: alpha goes from 1 to 0.7 over 1500 ms, then reverses,
     * repeating until updateTimeMachinePulse clears it.
     */
    private val pulseAnimation = AlphaAnimation(1f, 0.7f).apply {
        duration = 1500
        repeatCount = Animation.INFINITE
        repeatMode = Animation.REVERSE
    }

    override fun attach(lifeCycle: androidx.lifecycle.Lifecycle, view: View) {
        super.attach(lifeCycle, view)
        this.context = view.context
        dualButtonContainer = view.findViewById(ResourceIds.dualButtonContainer)
        dualButtonCard = view.findViewById(ResourceIds.dualButtonCard)
        // Each of the two buttons gets its own CircleBackgroundDrawable, which updateObdeVioButton
        // and updateUserButton later tint through background.setColorFilter.
        fabObdeVio = view.findViewById<ImageView>(ResourceIds.fabObdeVio)
            .apply { background = CircleBackgroundDrawable(this@LocateControls.context) }
        fabUser = view.findViewById<ImageView>(ResourceIds.fabUser)
            .apply { background = CircleBackgroundDrawable(this@LocateControls.context) }
        fabLocationContainer = view.findViewById(ResourceIds.fabLocationContainer)
        fabLocation = view.findViewById<LocateUserFloatingActionButton>(ResourceIds.fabLocation)
        fabTimeMachine = view.findViewById(ResourceIds.fabTimeMachine)
    }

    fun setListener(listener: ControlsListener) {
        this.listener = listener
    }

    /**
     * Run after attach and setListener.
     */
    fun initialize() {
        initButtons()
        showLocationNotTracking()
    }

    private fun initButtons() {
        bindButtonListeners()
        bindLocationClick()
        // The plain contentDescription and the label passed to AccessibilityViewUtils come from
        // different strings; updateUserButton later replaces both.
        fabUser.contentDescription = context.getString(StringRes.userButtonDescription)
        AccessibilityViewUtils.setContentDescription(fabUser, context.getString(StringRes.userButtonLabel))
        bindTimeMachineClick()
    }

    /**
     * Changes the top padding, not a margin, of both containers by the same topPx so the card and
     * the location button line up; setDualButtonTopMargin sets a margin instead.
     */
    fun setButtonsMargin(topPx: Int) {
        AccessibilityViewUtils.setPaddingTop(dualButtonContainer, topPx)
        AccessibilityViewUtils.setPaddingTop(fabLocationContainer, topPx)
    }

    /**
     * fabTimeMachine is not faded here; only the card and the location button are shown and
     * animated.
     */
    fun fadeInButtons(delay: Long) {
        showLocationFab()
        fadeIn(dualButtonCard, delay)
        fadeIn(fabLocation, delay)
    }

    /**
     * Swaps the icon, both descriptions and the background tint between the selected and
     * unselected resource sets; SRC_ATOP paints the tint only over the background's opaque pixels,
     * so the circle shape is kept.
     */
    fun updateObdeVioButton(isSelected: Boolean) {
        fabObdeVio.addFocusEventDelegate()
        if (isSelected) {
            fabObdeVio.contentDescription = context.getString(StringRes.obdeVioSelectedDescription)
            AccessibilityViewUtils.setContentDescription(fabObdeVio, context.getString(StringRes.obdeVioSelectedLabel))
            fabObdeVio.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.obdeVioSelected))
            fabObdeVio.background.setColorFilter(
                PorterDuffColorFilter(context.getColor(ColorRes.obdeVioSelectedBackground), PorterDuff.Mode.SRC_ATOP)
            )
        } else {
            fabObdeVio.contentDescription = context.getString(StringRes.obdeVioDescription)
            AccessibilityViewUtils.setContentDescription(fabObdeVio, context.getString(StringRes.obdeVioLabel))
            fabObdeVio.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.obdeVio))
            fabObdeVio.background.setColorFilter(
                PorterDuffColorFilter(context.getColor(ColorRes.obdeVioBackground), PorterDuff.Mode.SRC_ATOP)
            )
        }
    }

    /**
     * showLocationFab and hideLocationFab toggle the card and the location button together.
     */
    fun showLocationFab() {
        AccessibilityViewUtils.show(dualButtonCard)
        fabLocation.show()
    }

    fun hideLocationFab() {
        AccessibilityViewUtils.hide(dualButtonCard)
        fabLocation.hide()
    }

    /**
     * Each of the four state methods passes one TrackingState together with its matching drawable
     * to the button in a single call.
     */
    fun showLocationNotTracking() {
        fabLocation.updateState(LocateUserFloatingActionButton.TrackingState.NotTracking,
            ContextCompat.getDrawable(context, DrawableRes.locationNotTracking))
    }

    fun showLocationTracking() {
        fabLocation.updateState(LocateUserFloatingActionButton.TrackingState.Tracking,
            ContextCompat.getDrawable(context, DrawableRes.locationTracking))
    }

    fun showLocationGpsOff() {
        fabLocation.updateState(LocateUserFloatingActionButton.TrackingState.GpsOff,
            ContextCompat.getDrawable(context, DrawableRes.locationGpsOff))
    }

    fun showLocationLostSignal() {
        fabLocation.updateState(LocateUserFloatingActionButton.TrackingState.LostSignal,
            ContextCompat.getDrawable(context, DrawableRes.locationLostSignal))
    }

    /**
     * With enableUserMarker false the off icon is used and isFollowing is ignored; with true,
     * isFollowing picks the following icon over the plain on icon. The label, background tint and
     * VISIBLE state are applied in every case.
     */
    fun updateUserButton(enableUserMarker: Boolean, isFollowing: Boolean) {
        if (!enableUserMarker) {
            fabUser.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.userMarkerOff))
            fabUser.contentDescription = context.getString(StringRes.userButtonDescription)
        } else {
            if (isFollowing) {
                fabUser.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.userMarkerFollowing))
            } else {
                fabUser.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.userMarkerOn))
            }
            fabUser.contentDescription = context.getString(StringRes.userMarkerDescription)
        }
        fabUser.addFocusEventDelegate()
        AccessibilityViewUtils.setContentDescription(fabUser, context.getString(StringRes.userMarkerLabel))
        fabUser.background.setColorFilter(PorterDuffColorFilter(context.getColor(ColorRes.userButtonBackground), PorterDuff.Mode.SRC_ATOP))
        fabUser.visibility = View.VISIBLE
    }

    fun setTimeMachineActive(isActive: Boolean) {
        if (isActive) fabTimeMachine.show() else fabTimeMachine.hide()
    }

    /**
     * Acts only when the button is visible: it starts the pulse if none is attached and
     * isProximity is true, and clears it if one is attached and isProximity is false. The return
     * value reflects the state before this call, so a first call with true starts the pulse but
     * returns false. A hidden button is left as it is and returns false.
     */
    fun updateTimeMachinePulse(isProximity: Boolean): Boolean {
        var isPulsing = false
        if (fabTimeMachine.visibility == View.VISIBLE) {
            isPulsing = fabTimeMachine.animation != null
            if (!isPulsing && isProximity) fabTimeMachine.startAnimation(pulseAnimation)
            else if (isPulsing && !isProximity) fabTimeMachine.clearAnimation()
        }
        return isPulsing
    }

    private fun bindButtonListeners() {
        // The touch listener sees each event before the click listener, so a click still fires
        // only if the touch listener does not consume the gesture.
        fabObdeVio.setOnTouchListener(DragTouchListener(dualButtonContainer))
        fabObdeVio.setOnClickListener {
            // Disabling the view drops taps for 200 ms, so this button calls onObdeVio at most
            // once in that window.
            it.isEnabled = false
            fabObdeVio.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            notifyObdeVio()
            // Re-enable shortly after to ignore repeated taps
            it.postDelayed({ it.isEnabled = true }, 200)
        }
        fabUser.setOnTouchListener(DragTouchListener(dualButtonContainer))
        fabUser.setOnClickListener {
            fabUser.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            listener.onUser()
        }
    }

    private fun bindLocationClick() {
        ViewClickHelper.setClickListener(fabLocation) {
            fabLocation.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            notifyLocation()
        }
    }

    private fun bindTimeMachineClick() {
        ViewClickHelper.setClickListener(fabTimeMachine) {
            fabTimeMachine.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            notifyTimeMachine()
        }
    }

    private fun notifyObdeVio() {
        listener.onObdeVio()
    }

    private fun notifyLocation() {
        listener.onLocation()
    }

    private fun notifyTimeMachine() {
        listener.onTimeMachine()
    }

    /**
     * Assigning the new params back, rather than editing them in place, requests a new layout with
     * the new top margin.
     */
    fun setDualButtonTopMargin(topMarginPx: Int) {
        val layoutParams = ConstraintLayout.LayoutParams(dualButtonContainer.layoutParams).apply {
            setMargins(leftMargin, topMarginPx, rightMargin, bottomMargin)
        }
        dualButtonContainer.layoutParams = layoutParams
    }

    private fun fadeIn(view: View, delay: Long) {
        // Alpha is forced to 0 first so the fade starts from fully transparent even if the view
        // was already showing; it reaches 1 after delay plus 300 ms.
        view.alpha = 0f
        view.animate().alpha(1f).setStartDelay(delay).setDuration(300).start()
    }

}

/**
 * Lets the dual button container be dragged; nothing else follows the drag.
 */
private class DragTouchListener(view: View) : DraggableTouchListener(view) {
    override fun onDragStart() {}

    override fun onDragEnd() {}
}
