package uk.gov.valbelix.tflgo.services.stepfreedisruption

import H6.z_2
import app.network.ApiConfigProvider
import com.google.gson.Gson
import h7.h_2

class ObdeVioDisruptionApiFactory(
    private val gson: Gson,
    private val okHttpClient: z_2,
    private val apiConfigProvider: ApiConfigProvider
) {
    /**
     * Each call runs the whole builder chain again and reads apiConfigProvider.baseUrl() at that
     * moment.
     */
    fun createApi(): ObdeVioDisruptionApi {
        return g7.u_2.b_2()
            .d(apiConfigProvider.baseUrl())
            .b(i7.a_2.f(gson))
            .a(h_2.d())
            .g(okHttpClient)
            .e()
            .b(ObdeVioDisruptionApi::class.java)
    }
}
