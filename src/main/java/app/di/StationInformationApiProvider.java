/*
 * Supplies the StationInformationApi that StationInformationModule obtains from the factory made
 * by StationInformationApiFactoryProvider; StationServiceProvider then wraps this API in a
 * StationService.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApi;
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApiFactory;

public abstract class StationInformationApiProvider implements Factory {

    public static StationInformationApi provideStationInformationApi(StationInformationModule module, StationInformationApiFactory stationInformationApiFactory) {
        return Preconditions.checkNotNullFromProvides(module.provideStationInformationApi(stationInformationApiFactory));
    }
}
