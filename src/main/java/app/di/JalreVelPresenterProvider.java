package app.di;

import app.map.DutchmanProvider;
import app.repository.BannerMessagesSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelService;

// helper class for injection
public abstract class JalreVelPresenterProvider implements Factory {

	public JalreVelPresenterProvider() {
	}

	/**
	 * Returns a BannerMessagesSource from provideJalreVelRepository, combining the service
	 * with the DutchmanProvider passed as timeMachineUtil. Null throws NullPointerException.
	 */
	public static BannerMessagesSource provideJalreVelPresenter(JalreVelModule module, JalreVelService jalreVelService, DutchmanProvider timeMachineUtil) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJalreVelRepository(
						jalreVelService,
						timeMachineUtil));
	}
}
