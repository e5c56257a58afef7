package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionApi;
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionApiFactory;

public abstract class ObdeVioDisruptionApiProvider implements Factory {

    /**
     * The factory parameter, named stationInformationApiFactory, is a
     * ObdeVioDisruptionApiFactory; the module builds the API from it.
     */
    public static ObdeVioDisruptionApi provideObdeVioDisruptionApi(ObdeVioDisruptionModule module, ObdeVioDisruptionApiFactory stationInformationApiFactory) {
        return Preconditions.checkNotNullFromProvides(module.provideObdeVioDisruptionApi(stationInformationApiFactory));
    }
}
