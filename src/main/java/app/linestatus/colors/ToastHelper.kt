/*
 * Shows one toast at a time by keeping the last toast, so that each new show cancels it before the
 * replacement appears.
 */
package app.linestatus.colors

import android.content.Context
import android.widget.Toast

object ToastHelper {
        /**
         * Kept across calls; null until the first show.
         */
        private var toast: Toast? = null

        fun show(context: Context, message: String, duration: Int = Toast.LENGTH_LONG) {
            toast?.cancel() // dismiss previous toast
            toast = Toast.makeText(context, message, duration).apply { show() }
        }
    }
