/*
 * Builds Retrofit clients for the two time-machine interfaces. Both share the injected Gson
 * converter, the OkHttpClient and the RxJava2 call adapter. Each method returns null for an empty
 * base URL, so callers must handle a missing API.
 */
package uk.gov.valbelix.tflgo.services.timemachine

import okhttp3.OkHttpClient

import com.google.gson.Gson

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class TimeMachineApiFactory(private val gson: Gson, private val okHttpClient: OkHttpClient) {
    fun createApi(baseUrl: String): TimeMachineApi? {
        // Returning early avoids passing an empty string to Retrofit's baseUrl, which rejects it
        // with an exception.
        if (baseUrl.isEmpty()) return null

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(TimeMachineApi::class.java)
    }

    /**
     * Uses the same builder setup as createApi but creates TimeMachineApiData. The two clients may
     * use different base URLs.
     */
    fun createContentApi(baseUrl: String): TimeMachineApiData? {
        if (baseUrl.isEmpty()) return null

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(TimeMachineApiData::class.java)
    }
}
