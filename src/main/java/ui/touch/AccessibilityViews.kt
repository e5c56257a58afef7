/*
 * Extension helpers for views that send accessibility announcements and focus events, and keep
 * content descriptions in step with the displayed text, optionally followed by a string-resource
 * suffix.
 */
package ui.touch

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.resources.StringRes

internal fun View.announceContentDescription(contentDescription: CharSequence) {
    // Announces only when the view already holds accessibility focus and the system accessibility
    // service is enabled; otherwise nothing is sent.
    if (isAccessibilityFocused) (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
        .takeIf { it.isEnabled }?.also { accessibilityManager ->
            val event = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            event.text.add(contentDescription)
            accessibilityManager.sendAccessibilityEvent(event)
        }
}

internal fun View.addFocusEventDelegate() {
    // Replaces any existing delegate; when accessibility focus is requested, it emits a focused
    // event before the default handling runs, and returns that handling's result unchanged.
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
            if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS)
                host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            return super.performAccessibilityAction(host, action, args)
        }
    }
}

internal fun View.sendSelectedEvent() {
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

internal fun View.appendDescriptionSuffix(text: String) {
    // The suffix is appended directly, with no separator added.
    contentDescription = text + context.getString(StringRes.description_suffix)
}

internal fun TextView.setTextAndDescription(text: String) {
    this.text = text
    contentDescription = text
}

internal fun TextView.setTextWithSuffixDescription(text: String) {
    this.text = text
    contentDescription = text + context.getString(StringRes.description_suffix)
}

/**
 * Zero for top and bottom means no drawable on those sides; start and end follow layout direction.
 */
internal fun TextView.setRelativeDrawables(@DrawableRes start: Int, @DrawableRes end: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, 0, end, 0)
