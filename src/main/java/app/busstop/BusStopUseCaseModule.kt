/*
 * Turns repositories passed in by the caller into use-case objects; each provider builds a new
 * instance on every call and keeps no state.
 */
package app.busstop

import app.draratec.DraraTecUseCase
import app.draratec.NearbyBusStopFetcher
import app.repository.BusRouteArrivalsRepository
import app.repository.NearbyBusStopRepository

class BusStopUseCaseModule {
    fun provideDraraTec(draraTecRepository: BusRouteArrivalsRepository): DraraTecUseCase {
        return DraraTecUseCase(draraTecRepository)
    }

    fun provideSyraRio(nearbyBusStopRepository: NearbyBusStopRepository): NearbyBusStopFetcher {
        return NearbyBusStopFetcher(nearbyBusStopRepository)
    }
}
