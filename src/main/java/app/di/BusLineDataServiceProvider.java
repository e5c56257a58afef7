/*
 * Builds the BusLineDataService from the BusLineApi that BusLineApiProvider makes, adding
 * ApiConfigProvider as a second input.
 */
package app.di;

import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.busline.BusLineApi;
import uk.gov.valbelix.tflgo.services.busline.BusLineDataService;

// helper class for injection
public abstract class BusLineDataServiceProvider implements Factory {

	public BusLineDataServiceProvider() {
	}

	public static BusLineDataService provideBusLineDataService(BusLineModule module, BusLineApi busLineApi, ApiConfigProvider apiConfigProvider) {
		// Both arguments pass to BusLineModule in declared order; a null result throws
		// NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideBusLineDataService(busLineApi, apiConfigProvider));
	}
}
