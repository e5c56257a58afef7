/*
 * Creates storage objects with plain factory methods that keep no state, so every method except
 * the dispatcher one builds a new object on each call. Several providers build on others:
 * SecureUserStorage backs both SecureSettings and OfflineCardsRepository, and PaymentCardStorage
 * backs PaymentCardRepository. The base store must therefore be obtained first and passed in, and
 * passing the same instance keeps those wrappers on shared data.
 */
package app.di.storage

import android.content.Context
import app.paymentcard.EncryptedPaymentCardStore
import app.paymentcard.PaymentCardStorage
import app.preferences.SharedPreferencesStorage
import app.remoteconfig.RemoteConfigStore
import app.secure.storage.OfflineCardsRepository
import app.secure.storage.SecureCardStorage
import app.securestorage.EncryptedUserSessionStore
import app.securestorage.SecureUserStorage
import app.securestorage.SecureSettings
import app.securestorage.SecureUserStoreAdapter
import app.storage.KeyValueStore
import app.storage.KeyValueStoreImpl
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import payment.card.storage.PaymentCardRepository
import payment.card.storage.PaymentCardRepositoryImpl
import searchhistory.SearchHistorySettingsRepository
import searchhistory.SearchHistorySettings

class StorageModule {

    /**
     * Returns the shared Dispatchers.IO pool rather than a new object, so every caller gets the
     * same dispatcher.
     */
    fun provideDefaultStorage(): CoroutineDispatcher = Dispatchers.IO

    fun provideKeyValueStorage(context: Context): KeyValueStore = KeyValueStoreImpl(context)

    fun provideSecureSettings(secureUserStorage: SecureUserStorage): SecureSettings =
        SecureUserStoreAdapter(secureUserStorage)

    /**
     * A fresh Gson is built here instead of being taken as a parameter as in provideJsonStorage,
     * so this store serializes with default Gson settings.
     */
    fun provideSecureUserStorage(context: Context): SecureUserStorage =
        EncryptedUserSessionStore(context, Gson())

    fun provideOfflineCardsRepository(secureUserStorage: SecureUserStorage): OfflineCardsRepository =
        SecureCardStorage(secureUserStorage)

    fun providePaymentCardRepository(
        paymentCardStorage: PaymentCardStorage
    ): PaymentCardRepository = PaymentCardRepositoryImpl(paymentCardStorage)

    fun providePaymentCardStorage(context: Context): PaymentCardStorage =
        EncryptedPaymentCardStore(context)

    fun provideJsonStorage(context: Context, gson: Gson): RemoteConfigStore = RemoteConfigStore(context, gson)

    /**
     * The parameter is a SharedPreferencesStorage despite its name, so search history settings
     * live in that store, not in SecureUserStorage.
     */
    fun provideSearchHistorySettingsRepository(secureUserStorage: SharedPreferencesStorage): SearchHistorySettingsRepository =
        SearchHistorySettings(secureUserStorage)

}
