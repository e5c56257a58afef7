/*
 * Final step of the bus-status chain: wraps the BusStatusApi from BusStatusApiProvider in a
 * BusStatusService through BusStatusModule.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusApi;
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusService;

// helper class for injection
public abstract class BusStatusServiceProvider implements Factory {

	public BusStatusServiceProvider() {
	}

	public static BusStatusService provideBusStatusService(BusStatusModule module, BusStatusApi busStatusApi) {
		// A null service from the module throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideBusStatusService(busStatusApi));
	}
}
