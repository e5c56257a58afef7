/*
 * Builds a StationInformationApi with Retrofit from injected parts. The base URL comes from
 * ApiConfigProvider, the given Gson converts JSON, and the RxJava2 call adapter lets endpoints
 * return Single. All requests go through the supplied OkHttpClient.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

import okhttp3.OkHttpClient

import app.network.ApiConfigProvider

import com.google.gson.Gson

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class StationInformationApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider,
) {

    /**
     * Each call builds a new Retrofit instance and a new API proxy.
     */
    fun createApi(): StationInformationApi {
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(StationInformationApi::class.java)
    }
}
