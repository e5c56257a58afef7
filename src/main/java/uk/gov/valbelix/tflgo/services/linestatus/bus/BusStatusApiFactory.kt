/*
 * Builds the Retrofit client for the bus status endpoint from the configured base URL, the
 * injected Gson for JSON parsing and the shared OkHttp client for transport.
 */
package uk.gov.valbelix.tflgo.services.linestatus.bus

import okhttp3.OkHttpClient
import com.google.gson.Gson
import app.network.ApiConfigProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BusStatusApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Each call builds a new Retrofit instance, and the RxJava2 adapter is what lets busStatus
     * return a Single.
     */
    fun createApi(): BusStatusApi {
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(BusStatusApi::class.java)
    }
}
