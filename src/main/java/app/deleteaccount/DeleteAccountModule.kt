/*
 * Wires the delete-account chain by hand. ApiClientFactory creates a DeleteAccountApi from Gson, a
 * client built by the provider and the configured base URL. That API goes into a
 * DeleteAccountUseCase, which is wrapped in a DeleteAccountAction returned as
 * DeleteAccountHandler. Callers feed each provide result into the next provide method in that
 * order.
 */
package app.deleteaccount

import app.account.DeleteAccountApi
import app.account.DeleteAccountUseCase
import app.account.delete.DeleteAccountAction
import app.account.delete.DeleteAccountHandler
import apiclient.ApiClientFactory
import app.network.ApiConfigProvider
import com.google.gson.Gson

class DeleteAccountModule {

    fun provideDeleteAccountApi(
        gson: Gson,
        okHttpDeleteAccountClientProvider: DeleteAccountHttpClientProvider,
        apiConfigProvider: ApiConfigProvider
    ): DeleteAccountApi {
        // Each call builds a fresh OkHttpClient through createClient, so nothing is shared between
        // APIs created here.
        return ApiClientFactory(gson,
            okHttpDeleteAccountClientProvider.createClient(),
            apiConfigProvider.getBaseUrl(),
            DeleteAccountApi::class.java
        ).create()
    }

    fun provideDeleteAccountService(deleteAccountApi: DeleteAccountApi): DeleteAccountUseCase {
        return DeleteAccountUseCase(deleteAccountApi)
    }

    fun provideDeleteAccountRepository(deleteAccountService: DeleteAccountUseCase): DeleteAccountHandler {
        return DeleteAccountAction(deleteAccountService)
    }
}
