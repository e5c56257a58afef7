package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelApi;
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelApiFactory;

// helper class for injection
public abstract class JalreVelApiProvider implements Factory {

	public JalreVelApiProvider() {
	}

	/**
	 * Turns JalreVelApiFactory into JalreVelApi through the module. A null api throws
	 * NullPointerException before reaching any consumer.
	 */
	public static JalreVelApi provideJalreVelApi(JalreVelModule module, JalreVelApiFactory jalreVelApiFactory) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJalreVelApi(jalreVelApiFactory));
	}
}
