package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.config.RemoteConfigApi;

// helper class for injection
public abstract class RemoteConfigApiProvider implements Factory {

	public RemoteConfigApiProvider() {
	}

	/**
	 * Builds RemoteConfigApi straight from Gson, OkHttpClient and ApiConfigProvider, with no factory
	 * step. A null api throws NullPointerException.
	 */
	public static RemoteConfigApi provideRemoteConfigApi(RemoteConfigModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideRemoteConfigApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
