/*
 * Builds the Retrofit implementation of LineStatusApi from the injected Gson, OkHttp client and
 * configured base URL, so responses are parsed by Gson and delivered as RxJava2 Singles.
 */
package uk.gov.valbelix.tflgo.services.linestatus

import okhttp3.OkHttpClient
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import app.network.ApiConfigProvider

class LineStatusApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Each call builds a new Retrofit instance and reads the base URL again.
     */
    fun createApi(): LineStatusApi {
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(LineStatusApi::class.java)
    }
}
