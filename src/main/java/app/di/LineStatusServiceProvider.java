/*
 * Wraps the LineStatusApi, which LineStatusApiProvider builds directly from Gson, OkHttpClient and
 * ApiConfigProvider, in a LineStatusService.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusApi;
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusService;

// helper class for injection
public abstract class LineStatusServiceProvider implements Factory {

	public LineStatusServiceProvider() {
	}

	public static LineStatusService provideLineStatusService(LineStatusModule module, LineStatusApi lineStatusApi) {
		// A null service throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideLineStatusService(lineStatusApi));
	}
}
