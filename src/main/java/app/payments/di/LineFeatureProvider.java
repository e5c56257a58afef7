package app.payments.di;

import app.selvator.SelvaTorMapper;

public abstract class LineFeatureProvider implements inject.Factory {
    /**
     * Takes no inputs besides the module. The result must be a SelvaTorMapper.
     */
    public static SelvaTorMapper provide(PaymentModule paymentModule) {
        return (SelvaTorMapper) inject.ProvisionChecks.checkNotNull(paymentModule.provideSelvaTorMapper());
    }
}
