/*
 * Builds the bus status chain in three steps: a BusStatusApiFactory from Gson, the OkHttp client
 * and ApiConfigProvider, then the BusStatusApi that factory creates, then a BusStatusService that
 * pairs that API with a mapper.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusApi
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusApiFactory
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusMapper
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusService

class BusStatusModule {

    fun provideBusStatusApiFactory(
        gson: Gson,
        okHttpClient: okhttp3.OkHttpClient,
        apiConfigProvider: ApiConfigProvider
    ): BusStatusApiFactory {
        return BusStatusApiFactory(gson, okHttpClient, apiConfigProvider)
    }

    fun provideBusStatusApi(busStatusApiFactory: BusStatusApiFactory): BusStatusApi {
        return busStatusApiFactory.createApi()
    }

    fun provideBusStatusService(
        api: BusStatusApi
    ): BusStatusService {
        // A new BusStatusMapper is made on every call.
        return BusStatusService(api, BusStatusMapper())
    }
}
