package ui

import android.util.Log
import timber.log.Timber

/**
 * The tree planted at start: every line goes to logcat under its tag (or "TflGo" when a line
 * has none).
 */
class LogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val text = if (t == null) message else "$message\n${Log.getStackTraceString(t)}"
        Log.println(priority, tag ?: "TflGo", text)
    }
}
