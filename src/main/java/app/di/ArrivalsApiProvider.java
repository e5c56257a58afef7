/*
 * Second step of the arrivals chain: turns the ArrivalsApiFactory from ArrivalsApiFactoryProvider
 * into the ArrivalsApi that the arrivals and DraraTec services take.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApi;
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApiFactory;

// helper class for injection
public abstract class ArrivalsApiProvider implements Factory {

	public ArrivalsApiProvider() {
	}

	public static ArrivalsApi provideArrivalsApi(ArrivalsModule module, ArrivalsApiFactory arrivalsApiFactory) {
		// The module must return non-null, or NullPointerException is thrown.
		return Preconditions.checkNotNullFromProvides(
				module.provideArrivalsApi(arrivalsApiFactory));
	}
}
