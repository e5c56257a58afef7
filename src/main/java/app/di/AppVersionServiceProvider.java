/*
 * Turns an AppVersionApi, which AppVersionApiProvider builds, into an AppVersionRepository through
 * AppVersionModule.
 */
package app.di;

import app.repository.AppVersionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.appversion.AppVersionApi;

// helper class for injection
public abstract class AppVersionServiceProvider implements Factory {

	public AppVersionServiceProvider() {
	}

	public static AppVersionRepository provideAppVersionService(AppVersionModule module, AppVersionApi appVersionApi) {
		// A null from the module throws NullPointerException here instead of being injected.
		return Preconditions.checkNotNullFromProvides(
				module.provideAppVersionService(appVersionApi));
	}
}
