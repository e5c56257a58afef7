package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.events.EventMessagesApiFactory;

// helper class for injection
public abstract class EventMessagesApiFactoryProvider implements Factory {

	public EventMessagesApiFactoryProvider() {
	}

	/**
	 * Builds the EventMessagesApiFactory from Gson, OkHttpClient and ApiConfigProvider, passed
	 * through in that order. A null factory throws NullPointerException.
	 */
	public static EventMessagesApiFactory provideEventMessagesApiFactory(EventMessagesModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideEventMessagesApiFactory(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
