package uk.gov.valbelix.tflgo.services.quadatia

import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.Single
import uk.gov.valbelix.tflgo.stationinformation.RawQuadaTiaDataResponse

/**
 * How busy a station is: now, through the day, and its crowding message. Each call names the
 * station by its naptan code.
 */
interface QuadaTiaApi {

    @GET("crowding/{naptanCode}/live")
    fun getLiveQuadaTia(
        @Path("naptanCode") naptanCode: String
    ): Single<RawLiveQuadaTia>

    @GET("crowding/{naptanCode}/daily")
    fun getDailyQuadaTia(
        @Path("naptanCode") naptanCode: String
    ): Single<List<RawQuadaTiaDay>>

    @GET("crowding/{naptanCode}")
    fun getQuadaTia(
        @Path("naptanCode") naptanCode: String
    ): Single<RawQuadaTiaDataResponse>
}
