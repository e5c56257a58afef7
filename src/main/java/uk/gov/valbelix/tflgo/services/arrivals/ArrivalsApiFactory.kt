/*
 * Builds the Retrofit client for the arrivals endpoints in the same way as the app version
 * factory: config provider base URL, Gson parsing, RxJava 2 Singles and the shared OkHttp client.
 */
package uk.gov.valbelix.tflgo.services.arrivals

import okhttp3.OkHttpClient
import com.google.gson.Gson
import app.network.ApiConfigProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ArrivalsApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {
    fun createApi(): ArrivalsApi {
        // Relative paths such as v3/stoppoint/... resolve against this base URL, so it must end
        // with a slash.
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(ArrivalsApi::class.java)
    }
}
