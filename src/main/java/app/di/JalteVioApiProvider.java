package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioApi;
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioApiFactory;

// helper class for injection
public abstract class JalteVioApiProvider implements Factory {

	public JalteVioApiProvider() {
	}

	/**
	 * Turns the injected JalteVioApiFactory into the JalteVioApi through the module. A
	 * null api throws NullPointerException immediately.
	 */
	public static JalteVioApi provideJalteVioApi(JalteVioModule module, JalteVioApiFactory jalteVioApiFactory) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJalteVioApi(jalteVioApiFactory));
	}
}
