/*
 * Second step of the time-machine chain: combines the TimeMachineApiFactory with ApiConfigProvider
 * into the TimeMachineGitHubApis that TimeMachineServiceProvider and ApplicationDataProvider both
 * consume.
 */
package app.di;

import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineApiFactory;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class TimeMachineClientProvider implements Factory {

	public TimeMachineClientProvider() {
	}

	public static TimeMachineModule.TimeMachineGitHubApis provideTimeMachineClient(TimeMachineModule module, TimeMachineApiFactory timeMachineApiFactory, ApiConfigProvider apiConfigProvider) {
		// A null result throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideTimeMachineGitHubApis(
						timeMachineApiFactory,
						apiConfigProvider));
	}
}
