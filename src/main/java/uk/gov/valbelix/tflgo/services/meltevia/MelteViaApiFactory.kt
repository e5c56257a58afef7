package uk.gov.valbelix.tflgo.services.meltevia

import H6.z_2
import com.google.gson.Gson
import app.network.ApiConfigProvider
import g7.u_2
import h7.h_2
import i7.a_2

class MelteViaApiFactory(private val gson: Gson,
                               private val okHttpClient: z_2,
                               private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Mirrors MessagesApiFactory step for step and shares the same gson and okHttpClient. A new
     * instance is built on each call.
     */
    fun createApi(): MelteViaApi {

        val baseUrl = apiConfigProvider.getMaasBaseUrl()

        return u_2.b_2()
                .d(baseUrl)
                .b(a_2.f(gson))
                .a(h_2.d())
                .g(okHttpClient)
                .e()
                .b(MelteViaApi::class.java)
    }
}
