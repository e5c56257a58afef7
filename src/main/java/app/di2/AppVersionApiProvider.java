package app.di2;

import com.google.gson.Gson;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.appversion.AppVersionApi;

// helper class for injection
public abstract class AppVersionApiProvider implements Factory {

	public AppVersionApiProvider() {
	}

	/**
	 * Builds AppVersionApi directly from Gson, HttpClient and ApiConfigProvider, with no
	 * intermediate factory. Null throws NullPointerException.
	 */
	public static AppVersionApi provideAppVersionApi(AppVersionModule module, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideAppVersionApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
