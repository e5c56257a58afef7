package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApi;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaService;

public abstract class QuadaTiaServiceProvider implements ProvisionFactory {

    /**
     * The module builds the QuadaTiaService around the given QuadaTiaApi alone.
     */
    public static QuadaTiaService provideQuadaTiaService(QuadaTiaModule module, QuadaTiaApi quadaTiaApi) {
        return ProvisionChecks.checkNotNull(module.provideQuadaTiaService(quadaTiaApi));
    }
}
