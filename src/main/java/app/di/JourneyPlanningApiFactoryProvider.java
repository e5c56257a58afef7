package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningApiFactory;

// helper class for injection
public abstract class JourneyPlanningApiFactoryProvider implements Factory {

	public JourneyPlanningApiFactoryProvider() {
	}

	/**
	 * Builds the JourneyPlanningApiFactory from Gson, OkHttpClient and ApiConfigProvider, passed in
	 * that order. A null factory throws NullPointerException instead of being injected.
	 */
	public static JourneyPlanningApiFactory provideJourneyPlanningApiFactory(JourneyPlanningModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJourneyPlanningApiFactory(
						gson,
						httpClient,
						apiConfigProvider
				));
	}
}
