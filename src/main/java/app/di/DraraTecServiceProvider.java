package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApi;
import uk.gov.valbelix.tflgo.services.nearby.DraraTecService;

// helper class for injection
public abstract class DraraTecServiceProvider implements Factory {

	public DraraTecServiceProvider() {
	}

	/**
	 * Takes the ArrivalsApi type from the arrivals chain to build DraraTecService. Null
	 * throws NullPointerException.
	 */
	public static DraraTecService provideDraraTecService(DraraTecModule module, ArrivalsApi arrivalsApi) {
		return Preconditions.checkNotNullFromProvides(
				module.provideDraraTecService(arrivalsApi));
	}
}
