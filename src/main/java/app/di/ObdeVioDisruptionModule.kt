/*
 * Wires the step-free disruption feature, whose classes live in the stepfreedisruption package, in
 * three dependent steps. A factory built from Gson, OkHttpClient and ApiConfigProvider creates the
 * API. That API is then combined with an ObdeVioDisruptionMapperImpl inside
 * ObdeVioDisruptionService.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionApi
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionApiFactory
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionMapperImpl
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionService

class ObdeVioDisruptionModule {

    fun provideObdeVioDisruptionService(
        obdeVioDisruptionApi: ObdeVioDisruptionApi,
    ): ObdeVioDisruptionService {
        // The constructor's mapper parameter is named obdeVioDisruptionServiceDataMapper. Because
        // this call uses named arguments, renaming that parameter breaks this line.
        return ObdeVioDisruptionService(
            obdeVioDisruptionApi = obdeVioDisruptionApi,
            obdeVioDisruptionMapper = ObdeVioDisruptionMapperImpl(),
        )
    }

    fun provideObdeVioDisruptionApi(
        obdeVioDisruptionApiFactory: ObdeVioDisruptionApiFactory,
    ): ObdeVioDisruptionApi {
        return obdeVioDisruptionApiFactory.createApi()
    }

    fun provideObdeVioDisruptionApiFactory(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): ObdeVioDisruptionApiFactory {
        // The factory is returned unbuilt; provideObdeVioDisruptionApi is the method that calls
        // createApi on it.
        return ObdeVioDisruptionApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        )
    }
}
