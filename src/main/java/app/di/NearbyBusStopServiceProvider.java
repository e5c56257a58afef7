/*
 * Builds the NearbyBusStopService from the NearbyBusStopApi that NearbyBusStopApiProvider makes,
 * with ApiConfigProvider as a second input.
 */
package app.di;

import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopApi;
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopService;

// helper class for injection
public abstract class NearbyBusStopServiceProvider implements Factory {

	public NearbyBusStopServiceProvider() {
	}

	public static NearbyBusStopService provideNearbyBusStopService(NearbyBusStopModule module, NearbyBusStopApi nearbyBusStopApi, ApiConfigProvider apiConfigProvider) {
		// The api comes before the config in the module call; a null service throws
		// NullPointerException instead of being injected.
		return Preconditions.checkNotNullFromProvides(
				module.provideNearbyBusStopService(nearbyBusStopApi, apiConfigProvider));
	}
}
