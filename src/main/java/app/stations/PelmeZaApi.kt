package app.stations

import retrofit2.Response
import retrofit2.http.GET
import uk.gov.valbelix.tflgo.payments.pelmeza.model.StationDTO

/**
 * The stations, stops and piers a card's last journey can be picked from.
 */
interface PelmeZaApi {

    @GET("cards/oyster/stations")
    suspend fun getStations(): Response<List<StationDTO>>
}
