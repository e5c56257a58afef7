/*
 * Helpers that set visibility, accessibility node data, padding and window-inset handling on
 * Android views. Most accessibility helpers install a new AccessibilityDelegateCompat through
 * ViewCompat.setAccessibilityDelegate, and a view holds a single delegate. Each such call
 * therefore replaces what an earlier helper set on the same view, which is why a role and a
 * description together need setRoleAndDescription. The runWhenLaidOut pair defers work until the
 * view has a nonzero size. The inset listeners keep the view's starting margin or padding and add
 * the latest inset to it on every insets pass.
 */
package app.core

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

object AccessibilityViewUtils {

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Unlike hide, the view keeps its space in the layout while not being drawn.
     */
    fun makeInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    /**
     * Only the node that accessibility services see is changed. The view's own focusable property
     * stays as it was, so keyboard focus is unaffected.
     */
    fun markNotFocusable(view: View) {
        val delegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // super runs first so the default node contents are filled in before the focus
                // action and flag are removed; running it afterwards would put those defaults
                // back.
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_FOCUS)
                info.isFocusable = false
            }
        }

        ViewCompat.setAccessibilityDelegate(view, delegate)
    }

    /**
     * The string is resolved with the view's own context, so an empty string resource ends in
     * markNotFocusable.
     */
    fun setContentDescriptionRes(view: View, resId: Int) {
        setContentDescription(view, view.context.getString(resId))
    }

    /**
     * The text is not stored as the view's contentDescription; it becomes the label of an action
     * with id 16 added to the node. An empty description makes the node unfocusable instead, e.g.
     * "" leads to markNotFocusable.
     */
    fun setContentDescription(view: View, description: String) {
        if (description.isNotEmpty()) {
            val delegate = object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, description))
                }
            }

            ViewCompat.setAccessibilityDelegate(view, delegate)
        } else {
            markNotFocusable(view)
        }
    }

    /**
     * The hint is read after the description, e.g. what a double tap does.
     */
    fun setAccessibilityHint(view: View, hint: String) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Unlike setContentDescription, an empty hint gets no special case and is set as
                // given.
                info.hintText = hint
            }
        })
    }

    /**
     * The role description is announced in place of the type the screen reader would infer from
     * the view's class.
     */
    fun setRole(view: View, role: String) {
        val delegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = role
            }
        }

        ViewCompat.setAccessibilityDelegate(view, delegate)
    }

    /**
     * Merges setRole and the setContentDescription action into one delegate, since two separate
     * calls would leave only the second. With an empty description the role is still set and the
     * node stays focusable, unlike setContentDescription.
     */
    fun setRoleAndDescription(view: View, role: String, description: String) {
        val delegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = role
                if (description.isNotEmpty()) {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, description))
                }
            }
        }

        ViewCompat.setAccessibilityDelegate(view, delegate)
    }

    /**
     * Marks the node as a heading, so screen-reader heading navigation can jump to it.
     */
    fun setHeading(view: View) {
        val delegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isHeading = true
            }
        }

        ViewCompat.setAccessibilityDelegate(view, delegate)
    }

    /**
     * Combines setHeading and markNotFocusable in one delegate, because two calls would keep only
     * the last delegate.
     */
    fun setHeadingNotFocusable(view: View) {
        val delegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isHeading = true
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_FOCUS)
                info.isFocusable = false
            }
        }

        ViewCompat.setAccessibilityDelegate(view, delegate)
    }

    /**
     * The view is read out as one item, by its own content description; its children are left
     * out of the accessibility tree.
     */
    fun groupForAccessibility(view: View) {
        view.isFocusable = true
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // Lets the screen reader stop on the group as one unit, in addition to the
        // keyboard-focusable flag above.
        ViewCompat.setScreenReaderFocusable(view, true)
        // Only direct children are visited; deeper descendants keep whatever settings they already
        // have.
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                view.getChildAt(index).importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }

    /**
     * Relative placement puts the drawable on the start side, which is left in left-to-right
     * layouts and right in right-to-left ones. A null drawable clears it.
     */
    fun setStartDrawable(view: TextView, drawable: Drawable?) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Only the top padding changes; left, right and bottom are carried over from the current
     * values.
     */
    fun setPaddingTop(view: View, offset: Int) {
        view.setPadding(
            view.paddingLeft,
            offset,
            view.paddingRight,
            view.paddingBottom
        )
    }

    /**
     * Runs the action at once only if both width and height are nonzero. Otherwise the action
     * waits for the next pre-draw, e.g. width 300 and height 0 waits, and the listener removes
     * itself after one run.
     */
    fun runWhenLaidOut(view: View, action: () -> Unit) {
        if (view.width != 0 && view.height != 0) {
            action()
        } else {
            OneShotPreDrawListener.add(view,
                RunnableAction(view, action)
            )
        }
    }

    /**
     * Once the view is laid out, accessibility focus moves to it.
     */
    fun runWhenLaidOut(view: View) {
        runWhenLaidOut(view) { requestAccessibilityFocus(view) }
    }

    /**
     * Moves accessibility focus to the view, so a screen reader announces it next.
     */
    fun requestAccessibilityFocus(view: View) {
        view.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
    }

    /**
     * Adapts the lambda to the Runnable type that OneShotPreDrawListener.add takes.
     */
    private class RunnableAction(private val v: View, private val action: () -> Unit) : Runnable {
        override fun run() {
            action()
        }
    }

    /**
     * The base margin is read once, at registration, so repeated inset passes do not add up: a
     * margin of 16 with a cutout inset of 80 gives 96 on every pass, not 176 on the second. Only
     * the display cutout's safe top inset counts. If the layout params are not margin params, the
     * base is 0 and nothing is written.
     */
    fun addTopMarginInsetListener(container: View){
        val topMargin = (container.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(container) { _: View, windowInsets: WindowInsetsCompat ->
            (container.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin +
                    (windowInsets.displayCutout?.safeInsetTop ?: 0)
            // The insets are returned unchanged, so they are passed on as received.
            windowInsets
        }
    }

    /**
     * Same base-plus-inset rule as the margin listener, but with the system window top inset
     * applied to padding, e.g. 8 + 63 gives 71.
     */
    fun addPaddingTopInsetListener(container: View){
        val initialPaddingTop = container.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(container) { _: View, windowInsets: WindowInsetsCompat ->
            setPaddingTop(container, initialPaddingTop + windowInsets.systemWindowInsetTop)
            windowInsets
        }
    }

    /**
     * Leaves all layout to the caller and only reports the top inset. Each of these listener
     * helpers replaces any earlier insets listener on the container, so only the last one set on a
     * view is active.
     */
    fun addInsetsListener(container: View, callback: (topInset: Int) -> Unit){
        ViewCompat.setOnApplyWindowInsetsListener(container) { _: View, windowInsets: WindowInsetsCompat ->
            callback(windowInsets.systemWindowInsetTop)
            windowInsets
        }
    }
}
