package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApi;
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApiFactory;

public abstract class StationInformationApiProvider implements ProvisionFactory {

    /**
     * The API is obtained from a StationInformationApiFactory, not built here from Gson and a
     * client directly.
     */
    public static StationInformationApi provideStationInformationApi(StationInformationModule module, StationInformationApiFactory stationInformationApiFactory) {
        return ProvisionChecks.checkNotNull(module.provideStationInformationApi(stationInformationApiFactory));
    }
}
