package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.StationCrowdingRepository;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaService;

public abstract class QuadaTiaStateProvider implements ProvisionFactory {

    /**
     * The crowding repository takes only the service and no cache store, unlike the arrivals
     * repositories.
     */
    public static StationCrowdingRepository provideQuadaTiaState(AppModule module, QuadaTiaService quadaTiaService) {
        return ProvisionChecks.checkNotNull(module.provideQuadaTiaRepository(quadaTiaService));
    }
}
