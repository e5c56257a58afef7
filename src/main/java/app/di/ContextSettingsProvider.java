/*
 * Supplies the PushService that AppModule builds from Context and ApiConfigProvider, although the
 * provider method is named for context settings.
 */
package app.di;

import android.content.Context;

import app.messaging.PushService;
import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class ContextSettingsProvider implements Factory {

	public ContextSettingsProvider() {
	}

	public static PushService provideContextSettings(AppModule module, Context context, ApiConfigProvider configProvider) {
		// A null PushService throws NullPointerException rather than reaching its consumers.
		return Preconditions.checkNotNullFromProvides(
				module.provideFirebaseService(context, configProvider));
	}
}
