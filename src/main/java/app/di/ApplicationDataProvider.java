/*
 * Builds the TimeMachineDownloadManager through TimeMachineModule.provideTimeMachineSettings from
 * stored preferences, the Application and the TimeMachineGitHubApis that TimeMachineClientProvider
 * supplies.
 */
package app.di;

import android.app.Application;

import app.map.render.TimeMachineDownloadManager;
import app.preferences.SharedPreferencesStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class ApplicationDataProvider implements Factory {

	public ApplicationDataProvider() {
	}

	public static TimeMachineDownloadManager provideApplicationData(TimeMachineModule module, SharedPreferencesStorage preferencesStorage, TimeMachineModule.TimeMachineGitHubApis timeMachineGitHubApis, Application application) {
		// Arguments reach the module in the order preferences, apis, application; a null result
		// throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideTimeMachineSettings(
						preferencesStorage,
						timeMachineGitHubApis,
						application));
	}
}
