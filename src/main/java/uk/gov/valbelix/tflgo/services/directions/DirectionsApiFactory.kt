/*
 * Builds the Retrofit client for the directions endpoint. It uses the injected Gson to read JSON
 * bodies and sends requests through the shared OkHttp client.
 */
package uk.gov.valbelix.tflgo.services.directions

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.google.gson.Gson
import app.network.ApiConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DirectionsApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Each call builds a new Retrofit instance and reads the base URL from the provider at that
     * moment.
     */
    fun createApi(): DirectionsApi =
        Retrofit.Builder()
            .baseUrl(apiConfigProvider.baseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(DirectionsApi::class.java)
}
