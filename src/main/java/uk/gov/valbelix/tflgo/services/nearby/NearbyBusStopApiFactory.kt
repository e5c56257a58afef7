/*
 * Builds NearbyBusStopApi through Retrofit against the nearby base URL, with Gson encoding the
 * request body and decoding the reply, and the RxJava 2 adapter so calls return Single.
 */
package uk.gov.valbelix.tflgo.services.nearby

import com.google.gson.Gson
import app.network.ApiConfigProvider
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NearbyBusStopApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider,
) {
    fun createApi(): NearbyBusStopApi {
        // A new Retrofit instance is built on every call, and nothing is cached here.
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.nearbyBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(NearbyBusStopApi::class.java)
    }
}
