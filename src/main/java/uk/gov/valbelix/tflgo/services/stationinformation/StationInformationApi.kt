package uk.gov.valbelix.tflgo.services.stationinformation

import g7.t_2

import j7.f_2
import j7.i_2

import m4.n_2

/**
 * Both calls send the stored eTag as If-None-Match, so the server may answer without a body when
 * the data is unchanged.
 */
interface StationInformationApi {

    @f_2("v4/stations")
    fun requestStationStaticDataV4(
        @i_2("If-None-Match") eTag: String,
    ): n_2<t_2<RawStationDataResponse>>

    @f_2("v5/stations")
    fun requestStationStaticDataV5(
        @i_2("If-None-Match") eTag: String,
    ): n_2<t_2<RawStationDataResponse>>
}
