package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.appversion.AppVersionApi;

// helper class for injection
public abstract class AppVersionApiProvider implements Factory {

	public AppVersionApiProvider() {
	}

	/**
	 * Builds AppVersionApi directly from Gson, OkHttpClient and ApiConfigProvider, with no
	 * intermediate factory. Null throws NullPointerException.
	 */
	public static AppVersionApi provideAppVersionApi(AppVersionModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideAppVersionApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
