package app.di;

import android.content.Context;

import com.google.gson.Gson;

import app.repository.FeatureFlagRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class ConfigPresenterProvider implements Factory {

	public ConfigPresenterProvider() {
	}

	/**
	 * Supplies FeatureFlagRepository from AppModule.provideFeatureFlagRepository using Context and Gson. Null
	 * throws NullPointerException.
	 */
	public static FeatureFlagRepository provideConfigPresenter(AppModule module, Context context, Gson gson) {
		return Preconditions.checkNotNullFromProvides(
				module.provideFeatureFlagRepository(context, gson));
	}
}
