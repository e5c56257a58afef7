package app.di;

import android.content.Context;

import com.google.gson.Gson;

import app.repository.EnvironmentFeatureRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class AppContextPresenterProvider implements Factory {

	public AppContextPresenterProvider() {
	}

	/**
	 * Supplies EnvironmentFeatureRepository from AppModule.provideEnvironmentFeatureRepository using Context and
	 * Gson. Null throws NullPointerException.
	 */
	public static EnvironmentFeatureRepository provideAppContextPresenter(AppModule module, Context context, Gson gson) {
		return Preconditions.checkNotNullFromProvides(
				module.provideEnvironmentFeatureRepository(context, gson));
	}
}
