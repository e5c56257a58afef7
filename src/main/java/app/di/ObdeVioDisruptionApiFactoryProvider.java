package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionApiFactory;

// helper class for injection
public abstract class ObdeVioDisruptionApiFactoryProvider implements Factory {

	public ObdeVioDisruptionApiFactoryProvider() {
	}

	/**
	 * Builds the ObdeVioDisruptionApiFactory from the module with Gson, OkHttpClient and
	 * ApiConfigProvider. A null result throws NullPointerException instead of being injected.
	 */
	public static ObdeVioDisruptionApiFactory provideObdeVioDisruptionApiFactory(ObdeVioDisruptionModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideObdeVioDisruptionApiFactory(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
