/*
 * Turns the TimeMachineGitHubApis from TimeMachineClientProvider into the TimeMachineService that
 * TimeMachinePresenterProvider wraps.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineService;

// helper class for injection
public abstract class TimeMachineServiceProvider implements Factory {

	public TimeMachineServiceProvider() {
	}

	public static TimeMachineService provideTimeMachineService(TimeMachineModule module, TimeMachineModule.TimeMachineGitHubApis timeMachineGitHubApis) {
		// A null service throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideTimeMachineService(timeMachineGitHubApis));
	}
}
