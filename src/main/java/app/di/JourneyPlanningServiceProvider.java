/*
 * Last step of the journey-planning chain: wraps the JourneyPlanningApi from
 * JourneyPlanningApiProvider in a JourneyPlanningService through JourneyPlanningModule.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningApi;
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningService;

// helper class for injection
public abstract class JourneyPlanningServiceProvider implements Factory {

	public JourneyPlanningServiceProvider() {
	}

	public static JourneyPlanningService provideJourneyPlanningService(JourneyPlanningModule module, JourneyPlanningApi journeyPlanningApi) {
		// A null service throws NullPointerException before injection.
		return Preconditions.checkNotNullFromProvides(
				module.provideJourneyPlanningService(journeyPlanningApi));
	}
}
