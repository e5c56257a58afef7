/*
 * Middle step of the journey-planning chain: turns the JourneyPlanningApiFactory from
 * JourneyPlanningApiFactoryProvider into the JourneyPlanningApi that
 * JourneyPlanningServiceProvider wraps.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningApi;
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningApiFactory;

// helper class for injection
public abstract class JourneyPlanningApiProvider implements Factory {

	public JourneyPlanningApiProvider() {
	}

	public static JourneyPlanningApi provideJourneyPlanningApi(JourneyPlanningModule module, JourneyPlanningApiFactory journeyPlanningApiFactory) {
		// A null api from the module throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideJourneyPlanningApi(journeyPlanningApiFactory));
	}
}
