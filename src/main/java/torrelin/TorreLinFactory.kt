/*
 * Builds a platform arrivals use case from the station arrivals repository passed in.
 */
package torrelin

import app.repository.StationArrivalsRepository
import arrivals.GetPlatformArrivalsUseCase

class TorreLinFactory {

    fun create(torreLinRepository: StationArrivalsRepository): GetPlatformArrivalsUseCase =
        GetPlatformArrivalsUseCase(
            torreLinRepository = torreLinRepository,
        )
}
