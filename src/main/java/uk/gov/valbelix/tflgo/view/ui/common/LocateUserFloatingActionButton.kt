/*
 * A floating action button whose look and accessibility text follow a tracking state. updateState
 * is the only way to change that state. It stores the state and sets the foreground drawable, then
 * picks a content description and an accessibility hint for the state from string resources.
 */
package uk.gov.valbelix.tflgo.view.ui.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import res.StringRes
import app.core.AccessibilityViewUtils

class LocateUserFloatingActionButton : FloatingActionButton {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Starts as GpsOff, but no description or hint is set until the first updateState call.
     */
    var state: TrackingState = TrackingState.GpsOff
        private set

    fun updateState(newState: TrackingState, drawable: Drawable?) {
        state = newState
        // A null drawable clears the foreground.
        foreground = drawable
        // Both when expressions cover all five states with no else branch. Adding a value to
        // TrackingState therefore fails to compile until both expressions get a string for it.
        val contentDesc = when (state) {
            TrackingState.GpsOff -> context.getString(StringRes.accessibility_label_location_button_gps_off)
            TrackingState.LostSignal -> context.getString(StringRes.accessibility_label_location_button_lost_signal)
            TrackingState.NotTracking -> context.getString(StringRes.accessibility_label_location_button_not_tracking)
            TrackingState.FollowingMe -> context.getString(StringRes.accessibility_label_location_button_following_user)
            TrackingState.Tracking -> context.getString(StringRes.accessibility_label_location_button_tracking_user)
        }
        contentDescription = contentDesc
        AccessibilityViewUtils.setAccessibilityHint(this, when (state) {
            TrackingState.GpsOff -> context.getString(StringRes.accessibility_hint_location_button_gps_off)
            TrackingState.LostSignal -> context.getString(StringRes.accessibility_hint_location_button_lost_signal)
            TrackingState.NotTracking -> context.getString(StringRes.accessibility_hint_location_button_not_tracking)
            TrackingState.FollowingMe -> context.getString(StringRes.accessibility_hint_location_button_following_user)
            TrackingState.Tracking -> context.getString(StringRes.accessibility_hint_location_button_tracking_user)
        })
    }

    enum class TrackingState {
        Tracking,
        NotTracking,
        LostSignal,
        GpsOff,
        FollowingMe
    }
}
