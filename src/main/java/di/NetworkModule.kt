/*
 * Wires networking objects into the Hilt singleton graph. AppConfig, built from environment and
 * feature-flag readers plus Resources, is the ApiConfigProvider. That provider feeds
 * HttpClientFactory, which yields the OkHttpClient, and DeleteAccountHttpClientProvider together
 * with the user session. Gson is made from a shared singleton GsonBuilder that carries two type
 * adapters.
 */
package di

import android.content.res.Resources
import app.config.AppConfig
import app.deleteaccount.DeleteAccountHttpClientProvider
import app.featureflags.DualFlagGate
import app.featureflags.EnvironmentConfigReader
import app.network.ApiConfigProvider
import app.network.HttpClientFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import uk.gov.valbelix.tflgo.config.GsonUTCDateAdapter
import uk.gov.valbelix.tflgo.core_network.config.LineIdTypeReplaceAdapter
import user.session.UserSessionManager
import java.util.Date

@Module
@InstallIn(SingletonComponent::class)
open class NetworkModule {

    @Singleton
    @Provides
    fun provideGsonBuilder(): GsonBuilder {
        return GsonBuilder()
    }

    @Singleton
    @Provides
    fun provideGson(gsonBuilder: GsonBuilder): Gson {
        // registerTypeAdapter changes the builder itself, so the Date adapter stays registered and
        // the Gson returned below handles both Date and String. The builder is the injected
        // singleton, so anything else holding it also sees these adapters.
        gsonBuilder
            .registerTypeAdapter(
                Date::class.java,
                GsonUTCDateAdapter()
            )
            .create()
        return gsonBuilder
            .registerTypeAdapter(
                String::class.java,
                LineIdTypeReplaceAdapter()
            )
            .create()
    }

    /**
     * Unscoped, so every injection point calls createClient again on a factory that is itself
     * unscoped.
     */
    @Provides
    fun provideApi(okHttpClientProvider: HttpClientFactory): OkHttpClient =
        okHttpClientProvider.createClient()

    @Provides
    fun provideOkHttpClientProvider(apiConfigProvider: ApiConfigProvider) =
        HttpClientFactory(apiConfigProvider)

    @Provides
    fun provideMsalAuthenticator(
        msalUserSession: UserSessionManager,
        apiConfigProvider: ApiConfigProvider
    ): DeleteAccountHttpClientProvider {
        return DeleteAccountHttpClientProvider(msalUserSession, apiConfigProvider)
    }

    /**
     * Open so a subclass of this module can substitute a different ApiConfigProvider.
     */
    @Provides
    open fun provideApiConfigProvider(
        environmentSwitchingUseCase: EnvironmentConfigReader,
        devToolFeatureStatusUseCase: DualFlagGate,
        resources: Resources
    ): ApiConfigProvider {
        return AppConfig(environmentSwitchingUseCase, devToolFeatureStatusUseCase, resources)
    }
}
