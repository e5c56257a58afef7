package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusApiFactory;

// helper class for injection
public abstract class BusStatusApiFactoryProvider implements Factory {

	public BusStatusApiFactoryProvider() {
	}

	/**
	 * Builds the BusStatusApiFactory from Gson, OkHttpClient and ApiConfigProvider, and
	 * BusStatusApiProvider turns it into the api. Null throws NullPointerException.
	 */
	public static BusStatusApiFactory provideBusStatusApiFactory(BusStatusModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideBusStatusApiFactory(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
