/*
 * Assembles the time-machine feature around one pair of APIs. A TimeMachineApiFactory, built with
 * an authorized client from HttpClientFactory, creates the main API from timeMachineUrl and a
 * content API from contentUrl. Both are held in TimeMachineGitHubApis. TimeMachineService consumes
 * both APIs with a TimeMachineMapperImpl, while TimeMachineDownloadManager uses the content API
 * with SharedPreferencesStorage and the Application. provideTimeMachineDataSource separately wraps
 * a TimeMachineRepository in a TimeMachineInteractor.
 */
package app.di

import android.app.Application
import app.map.render.TimeMachineDownloadManager
import app.map.TimeMachineInteractor
import app.network.ApiConfigProvider
import app.network.HttpClientFactory
import app.preferences.SharedPreferencesStorage
import app.repository.TimeMachineRepository
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineApi
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineApiData
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineApiFactory
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineMapperImpl
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineService

class TimeMachineModule {

    fun provideTimeMachineDataSource(timeMachineRepository: TimeMachineRepository) =
        TimeMachineInteractor(timeMachineRepository)

    /**
     * Both APIs come from one factory but use different base URLs, each read from
     * ApiConfigProvider when this method runs.
     */
    fun provideTimeMachineGitHubApis(
        timeMachineApiFactory: TimeMachineApiFactory,
        apiConfigProvider: ApiConfigProvider,
    ) =
        TimeMachineGitHubApis(
            timeMachineApi = timeMachineApiFactory.createApi(apiConfigProvider.timeMachineUrl()),
            timeMachineApiData = timeMachineApiFactory.createContentApi(apiConfigProvider.contentUrl()),
        )

    fun provideTimeMachineApiFactory(
        gson: Gson,
        okHttpClientProvider: HttpClientFactory,
    ): TimeMachineApiFactory {
        // The client is obtained by calling createAuthorizedClient during this provide call rather
        // than being injected as a ready OkHttpClient.
        return TimeMachineApiFactory(
            gson = gson,
            okHttpClient = okHttpClientProvider.createAuthorizedClient(),
        )
    }

    /**
     * Returns a TimeMachineDownloadManager that receives the content API from the shared pair, not
     * the main API.
     */
    fun provideTimeMachineSettings(
        preferenceHelper: SharedPreferencesStorage,
        timeMachineGitHubApis: TimeMachineGitHubApis,
        context: Application,
    ): TimeMachineDownloadManager {
        return TimeMachineDownloadManager(
            preferenceHelper = preferenceHelper,
            apiData = timeMachineGitHubApis.timeMachineApiData,
            context = context,
        )
    }

    fun provideTimeMachineService(
        timeMachineGitHubApis: TimeMachineGitHubApis,
    ): TimeMachineService {
        return TimeMachineService(
            timeMachineApi = timeMachineGitHubApis.timeMachineApi,
            timeMachineApiData = timeMachineGitHubApis.timeMachineApiData,
            timeMachineMapper = TimeMachineMapperImpl(),
        )
    }

    /**
     * Both fields are nullable, so TimeMachineService and TimeMachineDownloadManager are handed
     * values that may be null.
     */
    data class TimeMachineGitHubApis(
        val timeMachineApi: TimeMachineApi?,
        val timeMachineApiData: TimeMachineApiData?,
    )
}
