package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionApi;
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionService;

// helper class for injection
public abstract class ObdeVioDisruptionServiceProvider implements Factory {

	public ObdeVioDisruptionServiceProvider() {
	}

	/**
	 * Wraps the api in a ObdeVioDisruptionService through the module. A null service is rejected
	 * with NullPointerException at injection time.
	 */
	public static ObdeVioDisruptionService provideObdeVioDisruptionService(ObdeVioDisruptionModule module, ObdeVioDisruptionApi api) {
		return Preconditions.checkNotNullFromProvides(
				module.provideObdeVioDisruptionService(api));
	}
}
