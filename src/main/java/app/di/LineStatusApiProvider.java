package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusApi;

// helper class for injection
public abstract class LineStatusApiProvider implements Factory {

	public LineStatusApiProvider() {
	}

	/**
	 * Builds LineStatusApi straight from Gson, OkHttpClient and ApiConfigProvider, without a
	 * separate factory step. A null api throws.
	 */
	public static LineStatusApi provideLineStatusApi(LineStatusModule module, Gson gson, OkHttpClient httpClient, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideLineStatusApi(
						gson,
						httpClient,
						apiConfigProvider));
	}
}
