package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApiFactory;

// helper class for injection
public abstract class ArrivalsApiFactoryProvider implements Factory {

	public ArrivalsApiFactoryProvider() {
	}

	/**
	 * Builds the ArrivalsApiFactory from Gson, OkHttpClient and ApiConfigProvider. The ArrivalsApi
	 * type is also taken by DraraTecServiceProvider. Null throws NullPointerException.
	 */
	public static ArrivalsApiFactory provideArrivalsApiFactory(ArrivalsModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideArrivalsApiFactory(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
