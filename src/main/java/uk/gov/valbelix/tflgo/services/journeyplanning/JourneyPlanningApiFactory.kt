/*
 * Builds a Retrofit implementation of JourneyPlanningApi from the injected Gson, OkHttp client and
 * host, with RxJava2 call adapters registered.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

import com.google.gson.Gson
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.network.ApiConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class JourneyPlanningApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {
    /**
     * Each call builds a new Retrofit instance, so the host is read again from ApiConfigProvider
     * every time.
     */
    fun createApi(): JourneyPlanningApi {
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.getHost())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(JourneyPlanningApi::class.java)
    }
}
