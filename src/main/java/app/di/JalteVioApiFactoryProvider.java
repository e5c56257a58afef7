package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioApiFactory;

// helper class for injection
public abstract class JalteVioApiFactoryProvider implements Factory {

	public JalteVioApiFactoryProvider() {
	}

	/**
	 * Builds the JalteVioApiFactory from Gson, OkHttpClient and ApiConfigProvider, passed to
	 * the module in that order. A null factory throws NullPointerException.
	 */
	public static JalteVioApiFactory provideJalteVioApiFactory(JalteVioModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJalteVioApiFactory(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
