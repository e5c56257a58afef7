package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.busline.BusLineApi;

// helper class for injection
public abstract class BusLineApiProvider implements Factory {

	public BusLineApiProvider() {
	}

	/**
	 * Builds BusLineApi straight from Gson, OkHttpClient and ApiConfigProvider, without a separate
	 * factory step. Null throws NullPointerException.
	 */
	public static BusLineApi provideBusLineApi(BusLineModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideBusLineApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
