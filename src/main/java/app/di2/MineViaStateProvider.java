package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.BusStopPointsRepository;
import uk.gov.valbelix.tflgo.services.minevia.MineViaDataService;

public abstract class MineViaStateProvider implements ProvisionFactory {

    /**
     * Unlike the arrivals and nearby repositories, this one takes no CacheStore, only its data
     * service.
     */
    public static BusStopPointsRepository provideMineViaState(AppModule module, MineViaDataService mineViaDataService) {
        return ProvisionChecks.checkNotNull(module.provideMineViaRepository(mineViaDataService));
    }
}
