/*
 * Static provider returning the DirectionsDataSource that AppModule builds from the directions
 * service; the module method is named for a repository, but DirectionsDataSource is the type
 * returned.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.DirectionsDataSource;
import uk.gov.valbelix.tflgo.services.directions.DirectionsService;

public abstract class DirectionsStateProvider implements Factory {

    public static DirectionsDataSource provideDirectionsState(
            AppModule module,
            DirectionsService directionsService) {
        return Preconditions.checkNotNullFromProvides(module.provideDirectionsRepository(directionsService));
    }
}
