package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApi;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApiFactory;

public abstract class QuadaTiaApiProvider implements ProvisionFactory {

    /**
     * The API is obtained from a QuadaTiaApiFactory, not built here from Gson and a client
     * directly.
     */
    public static QuadaTiaApi provideQuadaTiaApi(QuadaTiaModule module, QuadaTiaApiFactory quadaTiaApiFactory) {
        return ProvisionChecks.checkNotNull(module.provideQuadaTiaApi(quadaTiaApiFactory));
    }
}
