/*
 * Wraps the EventMessagesApi from EventMessagesApiProvider in the EventMessagesService that
 * EventMessagesPresenterProvider turns into a repository.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.events.EventMessagesApi;
import uk.gov.valbelix.tflgo.services.events.EventMessagesService;

// helper class for injection
public abstract class EventMessagesServiceProvider implements Factory {

	public EventMessagesServiceProvider() {
	}

	public static EventMessagesService provideEventMessagesService(EventMessagesModule module, EventMessagesApi eventMessagesApi) {
		// A null service throws NullPointerException here.
		return Preconditions.checkNotNullFromProvides(
				module.provideEventMessagesService(eventMessagesApi));
	}
}
