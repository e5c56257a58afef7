/*
 * Supplies the SelvoBexMapper, which SelvoBexModule builds with no inputs, for
 * SelvoBexServiceProvider to pair with the SelvoBexApi.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexMapper;

public abstract class SelvoBexMapperProvider implements Factory {

    public static SelvoBexMapper provideSelvoBexMapper(SelvoBexModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideSelvoBexMapper());
    }
}
