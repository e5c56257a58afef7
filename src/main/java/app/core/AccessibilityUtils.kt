/*
 * Reports whether a spoken-feedback accessibility service, such as a screen reader, is running. It
 * returns true only when the accessibility manager is enabled and has at least one enabled
 * spoken-feedback service.
 */
package app.core

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager

object AccessibilityUtils {
    fun isScreenReaderEnabled(context: Context): Boolean {
        val accessibilityManager = context.getSystemService(
            Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // When accessibility is off as a whole, the service list is never queried and the result
        // is false.
        if (accessibilityManager.isEnabled) {
            val serviceList: List<AccessibilityServiceInfo>? =
                accessibilityManager.getEnabledAccessibilityServiceList(
                    AccessibilityServiceInfo.FEEDBACK_SPOKEN)

            if (!(serviceList!!.isEmpty())) return true
        }
        return false
    }
}
