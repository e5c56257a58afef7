/*
 * First step of the directions chain: builds the DirectionsApiFactory from Gson, OkHttpClient and
 * ApiConfigProvider, which DirectionsApiProvider then turns into the api.
 */
package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.directions.DirectionsApiFactory;

// helper class for injection
public abstract class DirectionsApiFactoryProvider implements Factory {

	public DirectionsApiFactoryProvider() {
	}

	public static DirectionsApiFactory provideDirectionsApiFactory(DirectionsModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		// Arguments reach DirectionsModule in declared order; a null factory throws
		// NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideDirectionsApiFactory(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
