package uk.gov.valbelix.tflgo.services.linestatus

import H6.z_2
import com.google.gson.Gson
import g7.u_2
import h7.h_2
import i7.a_2
import app.network.ApiConfigProvider

class LineStatusApiFactory(
    private val gson: Gson,
    private val okHttpClient: z_2,
    private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Combines the shared Gson, the injected client and the configured base URL into a
     * LineStatusApi.
     */
    fun createApi(): LineStatusApi {
        return u_2.b_2()
            .d(apiConfigProvider.baseUrl)
            .b(a_2.f(gson))
            .a(h_2.d())
            .g(okHttpClient)
            .e()
            .b(LineStatusApi::class.java)
    }
}
