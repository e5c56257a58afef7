/*
 * Middle step of the bus-status chain: turns the BusStatusApiFactory from
 * BusStatusApiFactoryProvider into the BusStatusApi.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusApi;
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusApiFactory;

// helper class for injection
public abstract class BusStatusApiProvider implements Factory {

	public BusStatusApiProvider() {
	}

	public static BusStatusApi provideBusStatusApi(BusStatusModule module, BusStatusApiFactory busStatusApiFactory) {
		// A null api from the module throws NullPointerException here.
		return Preconditions.checkNotNullFromProvides(
				module.provideBusStatusApi(busStatusApiFactory));
	}
}
