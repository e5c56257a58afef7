/*
 * Builds a UserDetailsApi client through ApiClientFactory from Gson, the OkHttpClient exactly as
 * supplied, and the config read from ApiConfigProvider. Each call creates a new client.
 */
package userdetails

import apiclient.ApiClientFactory
import com.google.gson.Gson
import app.network.ApiConfigProvider
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.usernetwork.userdetails.service.UserDetailsApi

class UserDetailsModule {

    fun provideUserDetailsApi(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider
    ): UserDetailsApi {
        return ApiClientFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            config = apiConfigProvider.getConfig(),
            clazz = UserDetailsApi::class.java,
        ).create()
    }
}
