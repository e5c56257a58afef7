package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioApi;
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioService;

// helper class for injection
public abstract class JalteVioServiceProvider implements Factory {

	public JalteVioServiceProvider() {
	}

	/**
	 * Wraps JalteVioApi in a JalteVioService through the module. A null service throws
	 * NullPointerException here.
	 */
	public static JalteVioService provideJalteVioService(JalteVioModule module, JalteVioApi api) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJalteVioService(api));
	}
}
