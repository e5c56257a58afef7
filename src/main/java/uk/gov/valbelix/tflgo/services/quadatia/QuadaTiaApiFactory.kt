package uk.gov.valbelix.tflgo.services.quadatia

import app.network.ApiConfigProvider
import app.network.HttpClientFactory

import com.google.gson.Gson

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.io.File

class QuadaTiaApiFactory(
    private val gson: Gson,
    private val okHttpClient: HttpClientFactory,
    private val apiConfigProvider: ApiConfigProvider,
    private val cacheDir: File,
) {

    /**
     * Unlike the other factories, the client is built here, with an HTTP cache in cacheDir, so
     * crowding answers can be served again within their cache lifetime.
     */
    fun createApi(): QuadaTiaApi {
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient.createCachedClient(cacheDir))
            .build()
            .create(QuadaTiaApi::class.java)
    }
}
