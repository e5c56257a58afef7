/*
 * Fetches the pickable stations from PelmeZaApi inside the inherited callApi wrapper.
 */
package app.stations

import api.result.SafeApiCall

class PelmeZaRepository(private val pelmeZaApi: PelmeZaApi) : SafeApiCall() {

    suspend fun getStations() = callApi {
        pelmeZaApi.getStations()
    }
}
