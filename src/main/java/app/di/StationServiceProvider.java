/*
 * Last step of the station information chain: StationInformationModule wraps the
 * StationInformationApi in a StationService, and a null result throws here instead of being
 * injected.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApi;
import uk.gov.valbelix.tflgo.services.stationinformation.StationService;

public abstract class StationServiceProvider implements Factory {

    public static StationService provideStationService(StationInformationModule module, StationInformationApi stationInformationApi) {
        return Preconditions.checkNotNullFromProvides(module.provideStationService(stationInformationApi));
    }
}
