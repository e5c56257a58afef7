/*
 * Gives accessibility services state-specific wording for a view: the click action is relabelled
 * for the expanded or collapsed state, and a labelled long-click action is offered only while
 * collapsed.
 */
package app.mitevia.ui

import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK
import android.view.accessibility.AccessibilityNodeInfo.ACTION_LONG_CLICK
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import app.navigation.R

/**
 * isExpanded is fixed at construction, so reflecting a change of state needs a fresh delegate set
 * on the view.
 */
class AccessibilityActionDelegate(private val isExpanded: Boolean) : AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(
            AccessibilityAction(
                ACTION_CLICK,
                host.context.getString(if (isExpanded) R.string.expanded_click_action else R.string.collapsed_click_action)
            )
        )
        if (!isExpanded) {
            info.addAction(
                AccessibilityAction(
                    ACTION_LONG_CLICK,
                    host.context.getString(R.string.collapsed_long_click_action)
                )
            )
        }
    }
}
