package app.storage

import android.content.Context
import androidx.core.content.edit

/**
 * Backed by a private preferences file of its own, so clearing it touches nothing else.
 */
class KeyValueStoreImpl(context: Context) : KeyValueStore {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun clear() = prefs.edit { clear() }

    companion object {
        private const val PREFS_NAME = "SECURE_HISTORY_PREF"
    }
}
