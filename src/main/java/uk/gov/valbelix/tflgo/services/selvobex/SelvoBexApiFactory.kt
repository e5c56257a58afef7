package uk.gov.valbelix.tflgo.services.selvobex

import H6.z_2
import com.google.gson.Gson
import app.network.ApiConfigProvider
import g7.u_2
import h7.h_2
import i7.a_2

class SelvoBexApiFactory(
  private val gson: Gson,
  private val okHttpClient: z_2,
  private val apiConfigProvider: ApiConfigProvider
) {
  fun createApi(): SelvoBexApi {
    // Each call builds a fresh instance, and the base URL is read at that moment.
    return u_2.b_2()
      .d(apiConfigProvider.getBaseUrl())
      .b(a_2.f(gson))
      .a(h_2.d())
      .g(okHttpClient)
      .e()
      .b(SelvoBexApi::class.java)
  }
}
