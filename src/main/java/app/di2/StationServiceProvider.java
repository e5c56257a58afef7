package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApi;
import uk.gov.valbelix.tflgo.services.stationinformation.StationService;

public abstract class StationServiceProvider implements ProvisionFactory {

    /**
     * The StationService is built around the StationInformationApi alone; nothing else is passed
     * to the module.
     */
    public static StationService provideStationService(StationInformationModule module, StationInformationApi stationInformationApi) {
        return ProvisionChecks.checkNotNull(module.provideStationService(stationInformationApi));
    }
}
