package app.di;

import app.network.ApiConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.minevia.MineViaApi;
import uk.gov.valbelix.tflgo.services.minevia.MineViaDataService;

// helper class for injection
public abstract class MineViaDataServiceProvider implements Factory {

	public MineViaDataServiceProvider() {
	}

	/**
	 * The data service takes ApiConfigProvider as well as MineViaApi, in that order. A null
	 * service throws NullPointerException instead of being injected.
	 */
	public static MineViaDataService provideMineViaDataService(MineViaModule module, MineViaApi mineViaApi, ApiConfigProvider apiConfigProvider) {
		return Preconditions.checkNotNullFromProvides(
				module.provideMineViaDataService(mineViaApi, apiConfigProvider));
	}
}
