/*
 * Builds the EventMessagesApi client. It is a Retrofit instance on the configured base URL that
 * decodes JSON with the given Gson, returns RxJava 2 types and sends calls through the supplied
 * OkHttp client. Each createApi call builds a new Retrofit instance.
 */
package uk.gov.valbelix.tflgo.services.events

import okhttp3.OkHttpClient
import com.google.gson.Gson
import app.network.ApiConfigProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class EventMessagesApiFactory(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val apiConfigProvider: ApiConfigProvider
) {
    fun createApi(): EventMessagesApi {
        return Retrofit.Builder()
            .baseUrl(apiConfigProvider.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(EventMessagesApi::class.java)
    }
}
