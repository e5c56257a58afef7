/*
 * Sets the status bar color and the light-status-bar flag on an activity's window. Each method
 * reads or writes decorView.systemUiVisibility, so calls made later change the result of earlier
 * ones. applyTransparentStatusBar replaces all the flags, while the other two keep every flag but
 * the light bit.
 */
package app.core

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.resources.ColorRes

object StatusBarHelper {
    fun applyTransparentStatusBar(activity: Activity, keepLightStatusBar: Boolean = true) {
        val window = activity.window
        // Translucent status must be cleared and system bar backgrounds must be drawn by the
        // window, or the statusBarColor set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Assigns rather than merges, so any flags set before are lost; content is laid out
        // beneath the status bar.
        activity.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT

        if (!keepLightStatusBar) {
            setLightStatusBar(activity, false)
        }
    }

    fun setLightStatusBar(activity: Activity, light: Boolean) {
        // Only the light bit changes; for example, clearing it with and-inv keeps
        // LAYOUT_FULLSCREEN set.
        var flags = activity.window.decorView.systemUiVisibility
        flags = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        activity.window.decorView.systemUiVisibility = flags
    }

    fun setStatusBarStyle(activity: Activity, color: Int = Color.WHITE, light: Boolean, applyCompat: Boolean = false) {
        var flags = activity.window.decorView.systemUiVisibility
        flags = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        with (activity.window) {
            // In compat mode the color comes from ColorRes and the color argument is ignored;
            // otherwise that argument is applied after the flags.
            if (applyCompat) {
                val wic = WindowInsetsControllerCompat(this, decorView)
                statusBarColor =
                    ContextCompat.getColor(
                        activity, when (light) {
                            true -> ColorRes.lightStatusBar
                            false -> ColorRes.darkStatusBar
                        }
                    )
                wic.isAppearanceLightStatusBars = false
            }
            decorView.systemUiVisibility = flags
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (!applyCompat) {
                statusBarColor = color
            }
        }
    }

}
