package app.core

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.I_2
import androidx.core.view.T_2
import androidx.core.view.a_2
import androidx.core.view.accessibility.u_2
import androidx.core.view.t0_2

object AccessibilityViewUtils {

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun makeInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    fun markNotFocusable(view: View) {
        val delegate = object : a_2() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: u_2
            ) {
                // Called before the changes below, so they are made after the base handling.
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.a0(u_2.a_2.i)
                info.i0(false)
            }
        }

        T_2.r0(view, delegate)
    }

    fun setContentDescriptionRes(view: View, resId: Int) {
        setContentDescription(view, view.context.getString(resId))
    }

    /**
     * An empty description is not applied; the view is made not focusable instead.
     */
    fun setContentDescription(view: View, description: String) {
        if (description.isNotEmpty()) {
            val delegate = object : a_2() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: u_2
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.b(u_2.a_2(16, description))
                }
            }

            T_2.r0(view, delegate)
        } else {
            markNotFocusable(view)
        }
    }

    fun setRole(view: View, role: String) {
        val delegate = object : a_2() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: u_2
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.H0(role)
            }
        }

        T_2.r0(view, delegate)
    }

    /**
     * The role is always set. An empty description is skipped, but unlike setContentDescription it
     * does not make the view not focusable.
     */
    fun setRoleAndDescription(view: View, role: String, description: String) {
        val delegate = object : a_2() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: u_2
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.H0(role)
                if (description.isNotEmpty()) {
                    info.b(u_2.a_2(16, description))
                }
            }
        }

        T_2.r0(view, delegate)
    }

    fun setHeading(view: View) {
        val delegate = object : a_2() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: u_2
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.t0(true)
            }
        }

        T_2.r0(view, delegate)
    }

    /**
     * Does in one delegate what setHeading and markNotFocusable each do, instead of calling both.
     */
    fun setHeadingNotFocusable(view: View) {
        val delegate = object : a_2() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: u_2
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.t0(true)
                info.a0(u_2.a_2.i)
                info.i0(false)
            }
        }

        T_2.r0(view, delegate)
    }

    fun setStartDrawable(view: TextView, drawable: Drawable?) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Only top padding changes; left and right are used, not start and end.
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
     * A view with zero width or height counts as not laid out. When both are non-zero, the action
     * runs at once on the calling thread; otherwise it is passed on wrapped in RunnableAction.
     */
    fun runWhenLaidOut(view: View, action: () -> Unit) {
        if (view.width != 0 && view.height != 0) {
            action()
        } else {
            I_2.a(view,
                RunnableAction(view, action)
            )
        }
    }

    private class RunnableAction(private val v: View, private val action: () -> Unit) : Runnable {
        override fun run() {
            action()
        }
    }

    fun addTopMarginInsetListener(container: View){
        // The margin is read once, so each inset callback sets the initial margin plus the inset
        // instead of adding to it again. E.g. margin 16 and inset 24 give 40 every time. Params
        // without a margin start from 0.
        val topMargin = (container.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        T_2.H0(container) { _: View, windowInsets: t0_2 ->
            ConstraintLayout.b_2(container.layoutParams).topMargin = topMargin +
                    (windowInsets.e()?.d() ?: 0)
            windowInsets
        }
    }

    fun addPaddingTopInsetListener(container: View){
        // Captured once for the same reason: padding 8 and inset 24 give 32 on every callback.
        val initialPaddingTop = container.paddingTop
        T_2.H0(container) { _: View, windowInsets: t0_2 ->
            setPaddingTop(container, initialPaddingTop + windowInsets.m())
            windowInsets
        }
    }

    fun addInsetsListener(container: View, callback: (topInset: Int) -> Unit){
        T_2.H0(container) { _: View, windowInsets: t0_2 ->
            callback(windowInsets.m())
            windowInsets
        }
    }
}
