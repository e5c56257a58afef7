/*
 * Builds the Retrofit proxy for the disruption endpoints. It combines the configured base URL, the
 * injected Gson for JSON parsing, the RxJava2 adapter so calls return Single, and the shared
 * OkHttp client.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

import okhttp3.OkHttpClient
import app.network.ApiConfigProvider
import com.google.gson.Gson
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ObdeVioDisruptionApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {
    fun createApi(): ObdeVioDisruptionApi {
        // Each call builds a new Retrofit instance and proxy.
        return retrofit2.Retrofit.Builder()
            .baseUrl(apiConfigProvider.baseUrl())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(ObdeVioDisruptionApi::class.java)
    }
}
