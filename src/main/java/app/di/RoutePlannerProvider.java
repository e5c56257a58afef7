/*
 * Last step of the time-machine chain: turns the TimeMachineRepository from
 * TimeMachinePresenterProvider into a TimeMachineInteractor via provideTimeMachineDataSource.
 */
package app.di;

import app.map.TimeMachineInteractor;
import app.repository.TimeMachineRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class RoutePlannerProvider implements Factory {

	public RoutePlannerProvider() {
	}

	public static TimeMachineInteractor provideRoutePlanner(TimeMachineModule module, TimeMachineRepository presenter) {
		// A null interactor throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideTimeMachineDataSource(presenter));
	}
}
