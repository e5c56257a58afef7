/*
 * Builds the MelteViaService from the MelteViaApi that MelteViaApiProvider makes and a
 * PromotedPlaceMapper, via MelteViaModule.provideMelteViaService.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.meltevia.PromotedPlaceMapper;
import uk.gov.valbelix.tflgo.services.meltevia.MelteViaApi;
import uk.gov.valbelix.tflgo.services.meltevia.MelteViaService;

// helper class for injection
public abstract class MelteViaServiceProvider implements Factory {

	public MelteViaServiceProvider() {
	}

	public static MelteViaService provideMelteViaService(MelteViaModule module, MelteViaApi melteViaApi, PromotedPlaceMapper promotedPlaceMapper) {
		// Arguments pass in the order api then mapper; a null service throws NullPointerException
		// instead of being injected.
		return Preconditions.checkNotNullFromProvides(
				module.provideMelteViaService(
						melteViaApi,
						promotedPlaceMapper));
	}
}
