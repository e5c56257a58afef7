package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.meltevia.MelteViaApi;

// helper class for injection
public abstract class MelteViaApiProvider implements Factory {

	public MelteViaApiProvider() {
	}

	/**
	 * Builds MelteViaApi straight from Gson, OkHttpClient and ApiConfigProvider, with no
	 * factory step in between. A null api throws NullPointerException.
	 */
	public static MelteViaApi provideMelteViaApi(MelteViaModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideMelteViaApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
