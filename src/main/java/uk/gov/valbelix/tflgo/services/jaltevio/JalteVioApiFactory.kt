package uk.gov.valbelix.tflgo.services.jaltevio

import H6.OkHttpClient
import com.google.gson.Gson
import g7.Retrofit
import h7.SingleCallAdapterFactory
import i7.GsonConverterFactory
import app.network.ApiConfigProvider

class JalteVioApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {
    fun createApi(): JalteVioApi {
        // Each call builds a new Retrofit instance. The base URL must end with a slash so the
        // relative endpoint path resolves beneath it.
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.baseUrl())
            .addConverterFactory((GsonConverterFactory.create(gson)))
            .addCallAdapterFactory(SingleCallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(JalteVioApi::class.java)
    }
}
