/*
 * Static provider returning the StationCrowdingRepository that AppModule, not QuadaTiaModule,
 * builds from the QuadaTiaService; it throws if the module returns null.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.StationCrowdingRepository;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaService;

public abstract class QuadaTiaStateProvider implements Factory {

    public static StationCrowdingRepository provideQuadaTiaState(AppModule module, QuadaTiaService quadaTiaService) {
        return Preconditions.checkNotNullFromProvides(module.provideQuadaTiaRepository(quadaTiaService));
    }
}
