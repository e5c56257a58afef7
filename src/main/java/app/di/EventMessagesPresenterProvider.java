/*
 * Last step of the event-messages chain: combines the EventMessagesService with the
 * DutchmanProvider from SharedStateProvider into an EventMessagesRepository, via
 * EventMessagesModule.provideEventMessagesRepository.
 */
package app.di;

import app.map.DutchmanProvider;
import app.repository.EventMessagesRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.events.EventMessagesService;

// helper class for injection
public abstract class EventMessagesPresenterProvider implements Factory {

	public EventMessagesPresenterProvider() {
	}

	public static EventMessagesRepository provideEventMessagesPresenter(EventMessagesModule module, EventMessagesService eventMessagesService, DutchmanProvider timeMachineUtil) {
		// The DutchmanProvider arrives under the parameter name timeMachineUtil and is passed
		// second; a null repository throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideEventMessagesRepository(
						eventMessagesService,
						timeMachineUtil));
	}
}
