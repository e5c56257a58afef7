/*
 * Builds the app-version networking chain. provideAppVersionApi turns the shared Gson,
 * OkHttpClient and ApiConfigProvider into an AppVersionApi through a factory that is not kept.
 * provideAppVersionService then wraps that API in an AppVersionService, which it exposes as
 * AppVersionRepository.
 */
package app.di

import app.network.ApiConfigProvider
import app.repository.AppVersionRepository
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.appversion.AppVersionApi
import uk.gov.valbelix.tflgo.services.appversion.AppVersionApiFactory
import uk.gov.valbelix.tflgo.services.appversion.AppVersionService

class AppVersionModule {

    fun provideAppVersionService(
        api: AppVersionApi,
    ): AppVersionRepository {
        return AppVersionService(api)
    }

    fun provideAppVersionApi(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): AppVersionApi {
        return AppVersionApiFactory(
            gson,
            okHttpClient,
            apiConfigProvider,
        ).createApi()
    }
}
