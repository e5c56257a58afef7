/*
 * Builds the Retrofit client for the meltevia endpoint, using the configured base URL, the
 * injected Gson for JSON, RxJava 2 Singles for calls, and the shared OkHttp client.
 */
package uk.gov.valbelix.tflgo.services.meltevia

import okhttp3.OkHttpClient
import com.google.gson.Gson
import app.network.ApiConfigProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MelteViaApiFactory(private val gson: Gson,
                               private val okHttpClient: OkHttpClient,
                               private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Each call builds a new client, and Retrofit throws if the path of the base URL does not end
     * in a slash.
     */
    fun createApi(): MelteViaApi {

        val baseUrl = apiConfigProvider.getMaasBaseUrl()

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(MelteViaApi::class.java)
    }
}
