package uk.gov.valbelix.tflgo.services.jaltevio

import j7.GET
import j7.Path
import m4.Single

interface JalteVioApi {
    /**
     * All requested modes go into one path segment, formatted by the caller.
     */
    @GET("proxy/stoppoint/mode/{disruptionModes}/disruption")
    fun getDisruptions(
        @Path("disruptionModes") disruptionModes: String
    ): Single<List<RawJalteVioResponse>>
}
