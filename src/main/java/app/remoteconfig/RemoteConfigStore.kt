/*
 * Keeps one RemoteConfig as JSON in an encrypted shared-preferences file, reading and writing it
 * with the given Gson. The file is opened on first use. Keys are encrypted with AES256-SIV and
 * values with AES256-GCM, under a master key that is built when the store is constructed.
 */
package app.remoteconfig

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import androidx.security.crypto.MasterKey
import androidx.security.crypto.MasterKey.KeyScheme
import com.google.gson.Gson
import java.security.GeneralSecurityException
import uk.gov.valbelix.tflgo.entities.config.RemoteConfig

class RemoteConfigStore(context: Context, private val gson: Gson) {

    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(KeyScheme.AES256_GCM).build()

    private val prefName: String = "REMOTECONFIG_PREF"
    private val prefKey: String = "remoteConfig"

    private val sharedPrefsLazy: Lazy<SharedPreferences> =
        lazy {
            try {
                EncryptedSharedPreferences.create(
                    context,
                    prefName,
                    masterKey,
                    PrefKeyEncryptionScheme.AES256_SIV,
                    PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (ex: GeneralSecurityException) {
                // The stored file can't be opened, so delete it and create it again
                context.deleteSharedPreferences(prefName)
                // Recreating the file loses any saved config. If this create also throws, the lazy
                // stays uninitialised, so the next access tries again.
                EncryptedSharedPreferences.create(
                    context,
                    prefName,
                    masterKey,
                    PrefKeyEncryptionScheme.AES256_SIV,
                    PrefValueEncryptionScheme.AES256_GCM
                )
            }
        }

    private val sharedPrefs: SharedPreferences get() = sharedPrefsLazy.value

    fun getRemoteConfig(): RemoteConfig? {
        // Returns null when nothing has been saved, because the missing string reaches Gson as
        // null.
        return gson.fromJson(sharedPrefs.getString(prefKey, null), RemoteConfig::class.java)
    }

    fun saveRemoteConfig(remoteConfig: RemoteConfig) {
        val remoteConfigJson: String = gson.toJson(remoteConfig)

        with(sharedPrefs.edit()) {
            putString(prefKey, remoteConfigJson)
            // apply updates the in-memory values at once and writes to disk in the background,
            // replacing any earlier config.
            apply()
        }
    }
}
