/*
 * Builds a Retrofit-backed JalreVelApi that parses JSON with the given Gson, sends requests
 * through the given OkHttpClient and returns RxJava2 Singles.
 */
package uk.gov.valbelix.tflgo.services.jalrevel

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.google.gson.Gson
import app.network.ApiConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class JalreVelApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {

    fun createApi(): JalreVelApi {
        // Each call makes a fresh Retrofit; the relative path resolves against baseUrl, which must
        // end in a slash.
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.baseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(JalreVelApi::class.java)
    }

}
