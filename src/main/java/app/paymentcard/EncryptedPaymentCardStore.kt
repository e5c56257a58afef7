/*
 * Persists a single payment card's type and masked number in EncryptedSharedPreferences as a
 * PaymentCardStorage. The master key alias is obtained when the store is constructed, while the
 * encrypted file is opened lazily on the first save, load or clear. Saving overwrites the previous
 * card, and loading returns a card only when both fields are present.
 */
package app.paymentcard

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.payments.card.PaymentCardDto
import java.security.GeneralSecurityException

// Encrypted Payment Card Storage
class EncryptedPaymentCardStore(
    private val context: Context
) : PaymentCardStorage {
    companion object {
        private const val PREFS_FILE_NAME = "PAYMENT_CARD_PREF"
        const val CARD_TYPE_KEY = "CARD_TYPE"
        const val MASKED_CARD_NUMBER_KEY = "MASKED_CARD_NUMBER"
    }

    private val masterKeyAlias =
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)


    /**
     * If opening fails with GeneralSecurityException, the file is deleted and created again,
     * discarding any saved card. An exception from the second attempt is not caught and reaches
     * whichever caller first touched encryptedPrefs.
     */
    private val encryptedPrefs: SharedPreferences by lazy {
        try {
            EncryptedSharedPreferences.create(
                PREFS_FILE_NAME,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (_: GeneralSecurityException) {
            // If the encrypted preferences can't be opened, we clear them and try to re-create them.
            context.deleteSharedPreferences(PREFS_FILE_NAME)
            EncryptedSharedPreferences.create(
                PREFS_FILE_NAME,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }

    override fun savePaymentCard(paymentCardDTOSharedPref: PaymentCardDto) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following loadPaymentCard already sees the new card.
        encryptedPrefs.edit()
            .putString(CARD_TYPE_KEY, paymentCardDTOSharedPref.cardType)
            .putString(MASKED_CARD_NUMBER_KEY, paymentCardDTOSharedPref.maskCardNumber)
            .apply()
    }

    override fun loadPaymentCard(): PaymentCardDto? {
        val cardType = encryptedPrefs.getString(CARD_TYPE_KEY, null)
        val maskCardNumber = encryptedPrefs.getString(MASKED_CARD_NUMBER_KEY, null)

        return if (cardType != null && maskCardNumber != null) {
            PaymentCardDto(cardType, maskCardNumber)
        } else {
            null
        }
    }

    override fun clear() {
        encryptedPrefs.edit().clear().apply()
    }
}
