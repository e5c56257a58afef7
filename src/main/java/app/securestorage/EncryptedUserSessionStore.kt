/*
 * Keeps the signed-in session, a delete-account token, an auto-logout flag and the user's cards in
 * an encrypted preferences file, each under a fixed key from the companion object. Objects are
 * stored as JSON through Gson; the account uses its own Gson with a tenant-profile adapter. The
 * file is opened lazily on first access, and getMsalUser rebuilds a user only when the token,
 * tenant id and account are all present.
 */
package app.securestorage

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.microsoft.identity.client.ITenantProfile
import com.microsoft.identity.client.MultiTenantAccount

import java.security.GeneralSecurityException
import java.util.Date

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.OfflineCardData
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.UserCards
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails

class EncryptedUserSessionStore(context: Context, private val gson: Gson) : SecureUserStorage {

    /**
     * Fetches or creates the master key when the store is constructed, before the file is opened.
     */
    private val masterKeyAlias: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

    private val PREFS_NAME: String = "MSAL_USER_PREF"

    // Recreates the preferences file if the existing one can no longer be decrypted
    private val prefs: SharedPreferences by lazy {
        // If opening throws, the file is deleted and created again empty, losing every stored
        // value; a second failure propagates.
        try {
            EncryptedSharedPreferences.create(
                PREFS_NAME,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: GeneralSecurityException) {
            context.deleteSharedPreferences(PREFS_NAME)
            EncryptedSharedPreferences.create(
                PREFS_NAME,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }

    /**
     * Used only for the account field, in both save and read, so ITenantProfile values go through
     * TenantProfileAdapter.
     */
    private val gsonNullAccount: Gson = GsonBuilder()
        .registerTypeAdapter(ITenantProfile::class.java, TenantProfileAdapter())
        .create()

    /**
     * Passing null removes the stored token, as SharedPreferences does for null strings.
     */
    override fun saveDeleteAccessToken(deleteToken: String?) =
        prefs.edit {
            putString(DELETE_ACCESS_TOKEN, deleteToken)
        }

    override fun clearDeleteAccessToken() = prefs.edit { remove(DELETE_ACCESS_TOKEN) }

    fun getDeleteAccessToken(): String? =
        prefs.getString(DELETE_ACCESS_TOKEN, null)

    override fun setAutoLoggedOut(boolean: Boolean) =
        prefs.edit { putBoolean(IS_AUTO_LOGGED_OUT, boolean) }

    override fun isAutoLoggedOut(): Boolean = prefs.getBoolean(IS_AUTO_LOGGED_OUT, false)

    override fun saveCards(userCards: UserCards) {
        // Sorting the merged lists by position then splitting by type leaves each list in position
        // order; sortedWith is stable, so equal positions keep their input order.
        val sortedCards =
            (userCards.oysterCards + userCards.contactlessCards).sortedWith { card, card2 ->
                compareValues(card.position, card2.position)
            }
        val finalUserCards = userCards.copy(
            oysterCards = sortedCards.filterIsInstance<MiteVia>(),
            contactlessCards = sortedCards.filterIsInstance<DorroZo>()
        )
        prefs.edit { putString(CARDS, gson.toJson(finalUserCards)) }
    }

    override fun getOfflineCardData(): OfflineCardData {
        val serialisedCards = prefs.getString(CARDS, null)
        return if (serialisedCards == null) {
            // No stored cards yields a false flag and no card data.
            OfflineCardData(false)
        } else {
            val userCards = gson.fromJson(serialisedCards, UserCards::class.java)
            OfflineCardData(true, userCards)
        }
    }

    override fun clearCards() = prefs.edit { remove(CARDS) }

    override fun saveUserDetails(msalUser: MSALUser?) {
        // A null user is serialised as the JSON text null, which reads back as null details.
        prefs.edit { putString(MSAL_USER_DETAILS, gson.toJson(msalUser?.userDetails)) }
    }

    override fun saveMsalUser(msalUser: MSALUser?) {
        // All fields go in one apply; for a null user the token, tenant id and authority URL are
        // removed, as null strings remove keys, and the expiry becomes 0.
        prefs.edit()
            .putString(MSAL_ACCESS_TOKEN, msalUser?.accessToken)
            .putLong(MSAL_EXPIRY_DATE, msalUser?.expireDate?.time ?: 0)
            .putString(MSAL_TENANT_ID, msalUser?.tenantId)
            .putString(MSAL_ACCOUNT, gsonNullAccount.toJson(msalUser?.account))
            .putString(MSAL_AUTHORITY_URL, msalUser?.authorityUrl)
            .apply()
    }

    override fun getMsalUser(): MSALUser? {
        // The returns inside let leave getMsalUser itself, giving null when tenant id or account
        // is missing; a missing expiry gives Date(0).
        return prefs.getString(MSAL_ACCESS_TOKEN, null)?.let { token ->
            val deleteAccessToken = getDeleteAccessToken()
            MSALUser(
                accessToken = token,
                deleteAccessToken = deleteAccessToken,
                expireDate = Date(prefs.getLong(MSAL_EXPIRY_DATE, 0)),
                tenantId = prefs.getString(MSAL_TENANT_ID, null) ?: return null,
                account = gsonNullAccount.fromJson(
                    prefs.getString(MSAL_ACCOUNT, null),
                    MultiTenantAccount::class.java
                ) ?: return null,
                userDetails = gson.fromJson(
                    prefs.getString(MSAL_USER_DETAILS, null),
                    UserDetails::class.java
                ),
                authorityUrl = prefs.getString(MSAL_AUTHORITY_URL, null)
            )
        }
    }

    companion object {
        private const val MSAL_ACCESS_TOKEN = "MSAL_ACCESS_TOKEN"
        private const val MSAL_EXPIRY_DATE = "MSAL_EXPIRY_DATE"
        private const val MSAL_TENANT_ID = "MSAL_TENANT_ID"
        private const val MSAL_ACCOUNT = "MSAL_ACCOUNT"
        private const val DELETE_ACCESS_TOKEN = "DELETE_ACCESS_TOKEN"
        private const val MSAL_USER_DETAILS = "MSAL_USER_DETAILS"
        private const val CARDS = "CARDS"
        private const val MSAL_AUTHORITY_URL = "MSAL_AUTHORITY_URL"
        /**
         * The stored key differs from the constant's name; changing any key string orphans values
         * already saved.
         */
        private const val IS_AUTO_LOGGED_OUT = "AUTO_LOGGED_OUT"
    }
}
