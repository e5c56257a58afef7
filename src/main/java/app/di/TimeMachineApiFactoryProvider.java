/*
 * First step of the time-machine chain: builds the TimeMachineApiFactory from Gson and an
 * HttpClientFactory, not from a ready OkHttpClient and ApiConfigProvider as the other api factory
 * providers here do.
 */
package app.di;

import com.google.gson.Gson;

import app.network.HttpClientFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineApiFactory;

// helper class for injection
public abstract class TimeMachineApiFactoryProvider implements Factory {

	public TimeMachineApiFactoryProvider() {
	}

	public static TimeMachineApiFactory provideTimeMachineApiFactory(TimeMachineModule module, Gson gson, HttpClientFactory httpClientFactory) {
		// A null factory throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideTimeMachineApiFactory(
						gson,
						httpClientFactory));
	}
}
