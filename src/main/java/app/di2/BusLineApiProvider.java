package app.di2;

import com.google.gson.Gson;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.busline.BusLineApi;

// helper class for injection
public abstract class BusLineApiProvider implements Factory {

	public BusLineApiProvider() {
	}

	/**
	 * Builds BusLineApi straight from Gson, HttpClient and ApiConfigProvider, without a separate
	 * factory step. Null throws NullPointerException.
	 */
	public static BusLineApi provideBusLineApi(BusLineModule module, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideBusLineApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
