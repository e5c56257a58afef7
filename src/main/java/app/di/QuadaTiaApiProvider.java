package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApi;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApiFactory;

public abstract class QuadaTiaApiProvider implements Factory {

    /**
     * The API is obtained from a QuadaTiaApiFactory, not built here from Gson and a client
     * directly.
     */
    public static QuadaTiaApi provideQuadaTiaApi(QuadaTiaModule module, QuadaTiaApiFactory quadaTiaApiFactory) {
        return Preconditions.checkNotNullFromProvides(module.provideQuadaTiaApi(quadaTiaApiFactory));
    }
}
