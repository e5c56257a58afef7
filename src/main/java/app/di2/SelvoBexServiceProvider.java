package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexApi;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexMapper;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexService;

public abstract class SelvoBexServiceProvider implements ProvisionFactory {

    /**
     * The service is assembled from the API and the mapper. Both must be supplied, and the module
     * takes the API first.
     */
    public static SelvoBexService provideSelvoBexService(
            SelvoBexModule module,
            SelvoBexApi selvoBexApi,
            SelvoBexMapper selvoBexMapper) {
        return ProvisionChecks.checkNotNull(module.provideSelvoBexService(selvoBexApi, selvoBexMapper));
    }
}
