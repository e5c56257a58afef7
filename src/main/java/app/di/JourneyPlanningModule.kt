/*
 * Wires journey planning in three dependent steps. Gson, OkHttpClient and ApiConfigProvider go
 * into a JourneyPlanningApiFactory, and its createApi result is the JourneyPlanningApi. The
 * service pairs that API with a data mapper.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlannerDataMapperImpl
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningApi
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningApiFactory
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningService

class JourneyPlanningModule {

    fun provideJourneyPlanningService(
        journeyPlanningApi: JourneyPlanningApi,
    ): JourneyPlanningService {
        // JourneyPlannerDataMapperImpl is created fresh on each call rather than injected, so
        // swapping it means constructing the service elsewhere.
        return JourneyPlanningService(
            journeyPlanningApi = journeyPlanningApi,
            journeyPlannerDataMapper = JourneyPlannerDataMapperImpl(),
        )
    }

    fun provideJourneyPlanningApi(
        journeyPlanningApiFactory: JourneyPlanningApiFactory,
    ): JourneyPlanningApi {
        return journeyPlanningApiFactory.createApi()
    }

    fun provideJourneyPlanningApiFactory(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): JourneyPlanningApiFactory {
        return JourneyPlanningApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        )
    }
}
