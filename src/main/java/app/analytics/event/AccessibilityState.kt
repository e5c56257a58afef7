/*
 * Reads display and accessibility settings on demand through stateless companion functions that
 * each take a Context. The values come from three places: the Settings provider tables (System,
 * Secure and Global), the current resource Configuration, and system services such as
 * AccessibilityManager and the notification manager. Every reader except notificationPermission
 * catches lookup errors and returns a neutral default of 1.0, "undefined" or false; fontScale
 * catches only a missing setting. Nothing is cached, so each call reports the settings as they are
 * at that moment.
 */
package app.analytics.event

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.provider.Settings.SettingNotFoundException
import android.view.accessibility.AccessibilityManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

abstract class AccessibilityState {

    companion object {

        fun fontScale(context: Context): Float {
            val resolver = context.contentResolver
            return try {
                Settings.System.getFloat(resolver, Settings.System.FONT_SCALE)
            } catch (e: SettingNotFoundException) {
                // A missing FONT_SCALE entry is treated as the normal size, 1.0.
                1.0f
            }
        }

        fun orientation(context: Context): String {
            return try {
                // Any value other than landscape or portrait, including an unknown constant,
                // yields "undefined".
                when (context.resources.configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                    Configuration.ORIENTATION_PORTRAIT -> "portrait"
                    Configuration.ORIENTATION_UNDEFINED -> "undefined"
                    else -> "undefined"
                }
            } catch (exception: Exception) {
                "undefined"
            }
        }

        fun notificationPermission(context: Context, hasAskedBefore: Boolean): String {
            // From Android 13 (TIRAMISU) onward, posting notifications needs the runtime
            // POST_NOTIFICATIONS permission, so three states are possible; on older versions only
            // the app-level enabled switch is checked, so "notDetermined" never occurs there.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permissionState =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                // A permission that is not granted, combined with hasAskedBefore=false, gives
                // "notDetermined". The caller's flag is the only thing that separates a denial
                // from never having asked.
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    "authorized"
                } else if (hasAskedBefore) {
                    "unauthorized"
                } else {
                    "notDetermined"
                }
            } else {
                val notificationManagerCompat = NotificationManagerCompat.from(context)
                if (notificationManagerCompat.areNotificationsEnabled()) "authorized" else "unauthorized"
            }
        }

        fun boldTextEnabled(context: Context): Boolean {
            return try {
                // getInt without a default throws when the key is absent, and the catch turns that
                // into false. Bold is reported only for a value of exactly 300.
                val fontWeight = Settings.Secure.getInt(context.contentResolver, "font_weight_adjustment")
                fontWeight == 300
            } catch (exception: Exception) {
                false
            }
        }

        fun invertColorsEnabled(context: Context): Boolean {
            val resolver = context.contentResolver
            return try {
                // getString returns null for an absent key, and null == "1" is false, so a missing
                // setting also reads as disabled.
                Settings.Secure.getString(resolver, "accessibility_display_inversion_enabled") == "1"
            } catch (exception: Exception) {
                false
            }
        }

        fun darkModeEnabled(context: Context): Boolean {
            return try {
                // The mask keeps only the night bits of uiMode. Only UI_MODE_NIGHT_YES counts as
                // dark; undefined and any other value count as light.
                when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO -> false
                    Configuration.UI_MODE_NIGHT_YES -> true
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> false
                    else -> false
                }
            } catch (exception: Exception) {
                false
            }
        }

        fun keyboardAttached(context: Context): Boolean {
            return try {
                val keyboardConfig = context.resources.configuration.keyboard
                // Every keyboard type other than KEYBOARD_NOKEYS counts as attached, including
                // KEYBOARD_UNDEFINED.
                keyboardConfig != Configuration.KEYBOARD_NOKEYS
            } catch (exception: Exception) {
                false
            }
        }

        fun highContrastEnabled(context: Context): Boolean {
            val resolver = context.contentResolver
            return try {
                // An absent key yields null, which does not equal "1", so it reads as false.
                Settings.Secure.getString(resolver, "high_text_contrast_enabled") == "1"
            } catch (exception: Exception) {
                false
            }
        }

        fun reduceMotionEnabled(context: Context): Boolean {
            return try {
                val resolver = context.contentResolver
                val animatorDurationScale =
                    Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
                val transitionScale =
                    Settings.Global.getFloat(resolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f)
                val windowScale =
                    Settings.Global.getFloat(resolver, Settings.Global.WINDOW_ANIMATION_SCALE, 1f)
                // All three scales must be exactly 0. For example, animator 0, transition 0 and
                // window 0.5 gives false.
                animatorDurationScale == 0f && transitionScale == 0f && windowScale == 0f
            } catch (exception: Exception) {
                false
            }
        }

        fun touchExplorationEnabled(context: Context): Boolean {
            return try {
                val accessibilityManager =
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                accessibilityManager.isTouchExplorationEnabled
            } catch (exception: Exception) {
                false
            }
        }

        fun switchAccessEnabled(context: Context): Boolean {
            val resolver = context.contentResolver
            return try {
                val services = Settings.Secure.getString(
                    resolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
                )
                if (services != null) {
                    // This is a case-insensitive substring match on the colon-separated list of
                    // enabled service components, so any entry containing "switchaccess" counts.
                    services.lowercase().contains("switchaccess")
                } else {
                    false
                }
            } catch (exception: Exception) {
                false
            }
        }

        fun speakSelectionEnabled(context: Context): Boolean {
            val resolver = context.contentResolver
            return try {
                val services = Settings.Secure.getString(
                    resolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
                )
                // The Select to Speak service, matched the same way as switch access.
                services?.lowercase()?.contains("selecttospeak") ?: false
            } catch (exception: Exception) {
                false
            }
        }
    }
}
