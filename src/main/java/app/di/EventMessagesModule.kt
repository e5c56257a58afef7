/*
 * Wires event messages from the network up to a repository: factory, then API, then service, then
 * repository. The repository combines the service with DutchmanProvider, which is imported under
 * the alias TimeMachineUtil. It is returned as the app.repository.EventMessagesRepository
 * interface type.
 */
package app.di

import app.eventmessages.EventMessagesRepository as EventMessagesRepositoryImpl
import app.network.ApiConfigProvider
import app.repository.EventMessagesRepository
import app.map.DutchmanProvider as TimeMachineUtil
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.events.EventMessagesApi
import uk.gov.valbelix.tflgo.services.events.EventMessagesApiFactory
import uk.gov.valbelix.tflgo.services.events.EventMessagesService

class EventMessagesModule {

    fun provideEventMessagesService(
        eventMessagesApi: EventMessagesApi,
    ): EventMessagesService {
        return EventMessagesService(
            eventMessagesApi = eventMessagesApi,
        )
    }

    fun provideEventMessagesApi(
        eventMessagesApiFactory: EventMessagesApiFactory,
    ): EventMessagesApi {
        return eventMessagesApiFactory.createApi()
    }

    fun provideEventMessagesApiFactory(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): EventMessagesApiFactory {
        return EventMessagesApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        )
    }

    fun provideEventMessagesRepository(
        eventMessagesService: EventMessagesService,
        timeMachineUtil: TimeMachineUtil,
    ): EventMessagesRepository {
        // EventMessagesRepositoryImpl is the import alias for
        // app.eventmessages.EventMessagesRepository. The alias keeps it apart from the
        // app.repository.EventMessagesRepository return type of the same simple name.
        return EventMessagesRepositoryImpl(
            eventMessagesService = eventMessagesService,
            timeMachineUtil = timeMachineUtil,
        )
    }
}
