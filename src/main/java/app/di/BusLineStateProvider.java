/*
 * Static provider that asks AppModule for a BusLineRepository built on the bus line data service,
 * and throws if the module returns null.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.BusLineRepository;
import uk.gov.valbelix.tflgo.services.busline.BusLineDataService;

public abstract class BusLineStateProvider implements Factory {

    public static BusLineRepository provideBusLineState(AppModule module, BusLineDataService busLineDataService) {
        return Preconditions.checkNotNullFromProvides(module.provideBusLineRepository(busLineDataService));
    }
}
