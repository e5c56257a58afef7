/*
 * Last step of the arrivals chain: wraps the ArrivalsApi from ArrivalsApiProvider in an
 * ArrivalsService via ArrivalsModule.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApi;
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsService;

// helper class for injection
public abstract class ArrivalsServiceProvider implements Factory {

	public ArrivalsServiceProvider() {
	}

	public static ArrivalsService provideArrivalsService(ArrivalsModule module, ArrivalsApi arrivalsApi) {
		// A null service throws NullPointerException at this point.
		return Preconditions.checkNotNullFromProvides(
				module.provideArrivalsService(arrivalsApi));
	}
}
