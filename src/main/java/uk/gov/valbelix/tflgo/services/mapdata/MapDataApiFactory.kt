/*
 * Builds the MapDataApi client through Retrofit, using the map data base URL from the config
 * provider and the shared Gson and OkHttp client.
 */
package uk.gov.valbelix.tflgo.services.mapdata

import com.google.gson.Gson
import app.network.ApiConfigProvider
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MapDataApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider,
) {
    fun createApi(): MapDataApi {
        // A new Retrofit instance and proxy are built on every call, and nothing is cached here.
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.mapDataBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(MapDataApi::class.java)
    }
}
