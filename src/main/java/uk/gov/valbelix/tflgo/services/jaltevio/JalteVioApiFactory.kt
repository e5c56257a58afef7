/*
 * Builds a Retrofit implementation of JalteVioApi from the configured base URL, the supplied Gson
 * for JSON conversion, RxJava2 call adapters and the shared OkHttp client.
 */
package uk.gov.valbelix.tflgo.services.jaltevio

import okhttp3.OkHttpClient
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import app.network.ApiConfigProvider

class JalteVioApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {
    /**
     * Each call builds a new Retrofit instance and proxy, so callers should keep and reuse the
     * result.
     */
    fun createApi(): JalteVioApi {
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.baseUrl())
            .addConverterFactory((GsonConverterFactory.create(gson)))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(JalteVioApi::class.java)
    }
}
