package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexMapper;

public abstract class SelvoBexMapperProvider implements ProvisionFactory {

    /**
     * The mapper needs no dependencies; the module alone builds it.
     */
    public static SelvoBexMapper provideSelvoBexMapper(SelvoBexModule module) {
        return ProvisionChecks.checkNotNull(module.provideSelvoBexMapper());
    }
}
