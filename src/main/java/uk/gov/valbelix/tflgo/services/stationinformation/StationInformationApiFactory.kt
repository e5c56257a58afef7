package uk.gov.valbelix.tflgo.services.stationinformation

import H6.z_2

import app.network.ApiConfigProvider

import com.google.gson.Gson

import g7.u_2
import h7.h_2
import i7.a_2

class StationInformationApiFactory(
    private val gson: Gson,
    private val okHttpClient: z_2,
    private val apiConfigProvider: ApiConfigProvider,
) {

    /**
     * Each call builds a new client from the configured base URL, the given Gson and the injected
     * okHttpClient.
     */
    fun createApi(): StationInformationApi {
        return u_2.b_2()
            .d(apiConfigProvider.baseUrl)
            .b(a_2.f(gson))
            .a(h_2.d())
            .g(okHttpClient)
            .e()
            .b(StationInformationApi::class.java)
    }
}
