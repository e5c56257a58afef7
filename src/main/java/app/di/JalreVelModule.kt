/*
 * Wires the JalreVel chain the same way as the other network modules. A factory built from Gson,
 * OkHttpClient and ApiConfigProvider yields the API, and the API is wrapped in JalreVelService.
 * The service then feeds a repository that also takes DutchmanProvider under its alias. Each step
 * consumes the previous step's provided value, so all four must be resolvable together.
 */
package app.di

import app.jalrevel.JalreVelRepositoryImpl
import app.network.ApiConfigProvider
import app.repository.BannerMessagesSource
import app.map.DutchmanProvider as TimeMachineUtil
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelApi
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelApiFactory
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelService

class JalreVelModule {

    fun provideJalreVelService(
        jalreVelApi: JalreVelApi,
    ): JalreVelService {
        return JalreVelService(
            jalreVelApi = jalreVelApi,
        )
    }

    fun provideJalreVelApi(
        jalreVelApiFactory: JalreVelApiFactory,
    ): JalreVelApi {
        return jalreVelApiFactory.createApi()
    }

    fun provideJalreVelApiFactory(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): JalreVelApiFactory {
        // The factory is returned unbuilt; provideJalreVelApi is the step that calls createApi on
        // it.
        return JalreVelApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        )
    }

    /**
     * This returns the BannerMessagesSource type, though the implementation is named
     * JalreVelRepositoryImpl. It also depends on TimeMachineUtil, which must be available
     * when this is wired.
     */
    fun provideJalreVelRepository(
        jalreVelService: JalreVelService,
        timeMachineUtil: TimeMachineUtil,
    ): BannerMessagesSource {
        // TimeMachineUtil here is the import alias for app.map.DutchmanProvider, so that is the
        // class this repository receives.
        return JalreVelRepositoryImpl(
            jalreVelService = jalreVelService,
            timeMachineUtil = timeMachineUtil,
        )
    }
}
