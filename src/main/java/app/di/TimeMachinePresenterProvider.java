/*
 * Wraps the TimeMachineService from TimeMachineServiceProvider in a TimeMachineRepository, which
 * RoutePlannerProvider then consumes.
 */
package app.di;

import app.repository.TimeMachineRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineService;

// helper class for injection
public abstract class TimeMachinePresenterProvider implements Factory {

	public TimeMachinePresenterProvider() {
	}

	public static TimeMachineRepository provideTimeMachinePresenter(AppModule module, TimeMachineService timeMachineService) {
		// Goes through AppModule, not TimeMachineModule; a null repository throws
		// NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideTimeMachineRepository(timeMachineService));
	}
}
