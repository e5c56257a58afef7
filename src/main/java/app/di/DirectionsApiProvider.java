/*
 * Middle step of the directions chain: turns the DirectionsApiFactory into the DirectionsApi that
 * DirectionsServiceProvider consumes.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.directions.DirectionsApi;
import uk.gov.valbelix.tflgo.services.directions.DirectionsApiFactory;

// helper class for injection
public abstract class DirectionsApiProvider implements Factory {

	public DirectionsApiProvider() {
	}

	public static DirectionsApi provideDirectionsApi(DirectionsModule module, DirectionsApiFactory directionsApiFactory) {
		// A null api throws NullPointerException here.
		return Preconditions.checkNotNullFromProvides(
				module.provideDirectionsApi(directionsApiFactory));
	}
}
