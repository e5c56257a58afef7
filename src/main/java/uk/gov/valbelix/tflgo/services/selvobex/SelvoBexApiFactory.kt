/*
 * Builds the SelvoBexApi implementation from the injected Gson, OkHttp client and base URL
 * provider.
 */
package uk.gov.valbelix.tflgo.services.selvobex

import okhttp3.OkHttpClient
import com.google.gson.Gson
import app.network.ApiConfigProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SelvoBexApiFactory(
  private val gson: Gson,
  private val okHttpClient: OkHttpClient,
  private val apiConfigProvider: ApiConfigProvider
) {
  /**
   * Each call builds a new Retrofit instance, so the base URL is read from the provider at that
   * moment. Gson decodes response bodies, and the RxJava2 adapter lets interface methods return
   * Single.
   */
  fun createApi(): SelvoBexApi {
    return Retrofit.Builder()
      .baseUrl(apiConfigProvider.getBaseUrl())
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .client(okHttpClient)
      .build()
      .create(SelvoBexApi::class.java)
  }
}
