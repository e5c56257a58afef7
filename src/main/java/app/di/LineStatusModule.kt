/*
 * Creates a LineStatusApi inline from Gson, OkHttpClient and ApiConfigProvider and wraps it in a
 * LineStatusService with its own mapper.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusApi
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusApiFactory
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusDataMapperImpl
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusService

class LineStatusModule {

    fun provideLineStatusService(
        api: LineStatusApi,
    ): LineStatusService {
        return LineStatusService(
            api = api,
            mapper = LineStatusDataMapperImpl(),
        )
    }

    fun provideLineStatusApi(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): LineStatusApi {
        // The factory is used once for createApi and not kept, so no separate factory provider
        // exists for this API.
        return LineStatusApiFactory(
            gson,
            okHttpClient,
            apiConfigProvider,
        ).createApi()
    }
}
