/*
 * Last step of the directions chain: wraps the DirectionsApi from DirectionsApiProvider in a
 * DirectionsService via DirectionsModule.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.directions.DirectionsApi;
import uk.gov.valbelix.tflgo.services.directions.DirectionsService;

// helper class for injection
public abstract class DirectionsServiceProvider implements Factory {

	public DirectionsServiceProvider() {
	}

	public static DirectionsService provideDirectionsService(DirectionsModule module, DirectionsApi directionsApi) {
		// A null service throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideDirectionsService(directionsApi));
	}
}
