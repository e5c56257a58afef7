package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelApiFactory;

// helper class for injection
public abstract class JalreVelApiFactoryProvider implements Factory {

	public JalreVelApiFactoryProvider() {
	}

	/**
	 * Builds the JalreVelApiFactory from Gson, OkHttpClient and ApiConfigProvider in that
	 * order. A null factory throws NullPointerException instead of injecting null.
	 */
	public static JalreVelApiFactory provideJalreVelApiFactory(JalreVelModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJalreVelApiFactory(
						gson,
						httpClient,
						apiConfigProvider ));
	}
}
