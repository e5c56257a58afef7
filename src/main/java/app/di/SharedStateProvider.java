/*
 * Supplies the DutchmanProvider, built by AppModule.provideTimeMachineUtil, that the
 * event-messages, JalreVel and JalteVio repositories take as timeMachineUtil.
 */
package app.di;

import app.featureflags.DualFlagGate;
import app.map.DutchmanProvider;
import app.preferences.SharedPreferencesStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class SharedStateProvider implements Factory {

	public SharedStateProvider() {
	}

	public static DutchmanProvider provideSharedState(AppModule module, SharedPreferencesStorage sharedPreferencesStorage, DualFlagGate flagGate) {
		// Built from stored preferences and a DualFlagGate, in that order; a null result throws
		// NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideTimeMachineUtil(
						sharedPreferencesStorage,
						flagGate));
	}
}
