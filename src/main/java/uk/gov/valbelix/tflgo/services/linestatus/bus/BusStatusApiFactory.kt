package uk.gov.valbelix.tflgo.services.linestatus.bus

import H6.z_2
import com.google.gson.Gson
import app.network.ApiConfigProvider
import g7.u_2
import h7.h_2
import i7.a_2

class BusStatusApiFactory(
    private val gson: Gson,
    private val okHttpClient: z_2,
    private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Combines the configured base URL, Gson conversion and the injected HTTP client into a
     * BusStatusApi.
     */
    fun createApi(): BusStatusApi {
        return u_2.b_2()
            .d(apiConfigProvider.getBaseUrl())
            .b(a_2.f(gson))
            .a(h_2.d())
            .g(okHttpClient)
            .e()
            .b(BusStatusApi::class.java)
    }
}
