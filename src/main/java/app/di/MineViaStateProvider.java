/*
 * Static provider returning the BusStopPointsRepository that AppModule builds from the
 * MineViaDataService; if the module returns null, the provider throws instead of returning it.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.BusStopPointsRepository;
import uk.gov.valbelix.tflgo.services.minevia.MineViaDataService;

public abstract class MineViaStateProvider implements Factory {

    public static BusStopPointsRepository provideMineViaState(AppModule module, MineViaDataService mineViaDataService) {
        return Preconditions.checkNotNullFromProvides(module.provideMineViaRepository(mineViaDataService));
    }
}
