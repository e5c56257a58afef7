/*
 * Supplies a QuadaTiaService by wrapping a QuadaTiaApi through the QuadaTiaModule; that API itself
 * comes from QuadaTiaApiProvider's factory step.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApi;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaService;

public abstract class QuadaTiaServiceProvider implements Factory {

    /**
     * The module builds the QuadaTiaService around the given QuadaTiaApi alone.
     */
    public static QuadaTiaService provideQuadaTiaService(QuadaTiaModule module, QuadaTiaApi quadaTiaApi) {
        // A null service from the module is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideQuadaTiaService(quadaTiaApi));
    }
}
