package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.DirectionsDataSource;
import uk.gov.valbelix.tflgo.services.directions.DirectionsService;

public abstract class DirectionsStateProvider implements ProvisionFactory {

    /**
     * Returns a DirectionsDataSource from provideDirectionsRepository. It takes only the
     * directions service and no cache store.
     */
    public static DirectionsDataSource provideDirectionsState(
            AppModule module,
            DirectionsService directionsService) {
        return ProvisionChecks.checkNotNull(module.provideDirectionsRepository(directionsService));
    }
}
