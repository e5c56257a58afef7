package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.BusLineRepository;
import uk.gov.valbelix.tflgo.services.busline.BusLineDataService;

public abstract class BusLineStateProvider implements ProvisionFactory {

    /**
     * The BusLineRepository needs only the data service; no cache store is passed here.
     */
    public static BusLineRepository provideBusLineState(AppModule module, BusLineDataService busLineDataService) {
        return ProvisionChecks.checkNotNull(module.provideBusLineRepository(busLineDataService));
    }
}
