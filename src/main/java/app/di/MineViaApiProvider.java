package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.minevia.MineViaApi;

// helper class for injection
public abstract class MineViaApiProvider implements Factory {

	public MineViaApiProvider() {
	}

	/**
	 * Builds MineViaApi straight from Gson, OkHttpClient and ApiConfigProvider, with no
	 * factory step in between. A null api throws NullPointerException.
	 */
	public static MineViaApi provideMineViaApi(MineViaModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideMineViaApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
