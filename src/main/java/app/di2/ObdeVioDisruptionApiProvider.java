package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionApi;
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionApiFactory;

public abstract class ObdeVioDisruptionApiProvider implements ProvisionFactory {

    /**
     * The factory parameter, named stationInformationApiFactory, is a
     * ObdeVioDisruptionApiFactory; the module builds the API from it.
     */
    public static ObdeVioDisruptionApi provideObdeVioDisruptionApi(ObdeVioDisruptionModule module, ObdeVioDisruptionApiFactory stationInformationApiFactory) {
        return ProvisionChecks.checkNotNull(module.provideObdeVioDisruptionApi(stationInformationApiFactory));
    }
}
