package uk.gov.valbelix.tflgo.services.notification

import H6.z_2
import com.google.gson.Gson
import app.network.ApiConfigProvider
import g7.u_2
import h7.h_2
import i7.a_2

class MessagesApiFactory(private val gson: Gson,
                         private val okHttpClient: z_2,
                         private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Builds a new instance on every call. This factory and MelteViaApiFactory both read
     * getMaasBaseUrl, so changing that value moves both endpoints.
     */
    fun createApi(): MessagesApi {
        val baseUrl = apiConfigProvider.getMaasBaseUrl()

        return u_2.b_2()
                .d(baseUrl)
                .b(a_2.f(gson))
                .a(h_2.d())
                .g(okHttpClient)
                .e()
                .b(MessagesApi::class.java)
    }
}
