/*
 * Builds the search API client: Retrofit is pointed at the configured base URL, parses JSON with
 * the given Gson, wraps calls in RxJava2 Single types and sends requests through the supplied
 * OkHttp client.
 */
package uk.gov.valbelix.tflgo.services.search

import com.google.gson.Gson
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.network.ApiConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SearchApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {
    /**
     * A new Retrofit instance is built on every call, and nothing is cached between calls.
     */
    fun createApi(): SearchApi = Retrofit.Builder()
        .baseUrl(apiConfigProvider.baseUrl())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient)
        .build()
        .create(SearchApi::class.java)
}
