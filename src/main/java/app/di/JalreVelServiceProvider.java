package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelApi;
import uk.gov.valbelix.tflgo.services.jalrevel.JalreVelService;

// helper class for injection
public abstract class JalreVelServiceProvider implements Factory {

	public JalreVelServiceProvider() {
	}

	/**
	 * Wraps JalreVelApi into JalreVelService via the module. A null service throws
	 * NullPointerException instead of being injected.
	 */
	public static JalreVelService provideJalreVelService(JalreVelModule module, JalreVelApi jalreVelApi) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJalreVelService(jalreVelApi));
	}
}
