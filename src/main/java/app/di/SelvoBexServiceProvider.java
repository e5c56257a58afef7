/*
 * Joins the SelvoBexApi and the SelvoBexMapper into a SelvoBexService through SelvoBexModule;
 * SelvoBexStateProvider then combines that service with the cache store to build a
 * RouteSequenceRepository.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexApi;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexMapper;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexService;

public abstract class SelvoBexServiceProvider implements Factory {

    public static SelvoBexService provideSelvoBexService(
            SelvoBexModule module,
            SelvoBexApi selvoBexApi,
            SelvoBexMapper selvoBexMapper) {
        return Preconditions.checkNotNullFromProvides(module.provideSelvoBexService(selvoBexApi, selvoBexMapper));
    }
}
