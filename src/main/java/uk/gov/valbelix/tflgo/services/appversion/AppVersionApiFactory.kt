package uk.gov.valbelix.tflgo.services.appversion

import H6.z_2
import com.google.gson.Gson
import app.network.ApiConfigProvider
import g7.u_2
import h7.h_2
import i7.a_2

class AppVersionApiFactory(
    private val gson: Gson,
    private val okHttpClient: z_2,
    private val apiConfigProvider: ApiConfigProvider
) {
    /**
     * Base URL is read on each call, so a changed config affects only APIs created afterwards.
     */
    fun createApi(): AppVersionApi {
        return u_2.b_2()
            .d(apiConfigProvider.getBaseUrl())
            .b(a_2.f(gson))
            .a(h_2.d())
            .g(okHttpClient)
            .e()
            .b(AppVersionApi::class.java)
    }
}
