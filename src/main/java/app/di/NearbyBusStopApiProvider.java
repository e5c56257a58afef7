package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopApi;

// helper class for injection
public abstract class NearbyBusStopApiProvider implements Factory {

	public NearbyBusStopApiProvider() {
	}

	/**
	 * Builds NearbyBusStopApi straight from Gson, OkHttpClient and ApiConfigProvider, with no
	 * factory step in between. A null api throws NullPointerException.
	 */
	public static NearbyBusStopApi provideNearbyBusStopApi(NearbyBusStopModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideNearbyBusStopApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
