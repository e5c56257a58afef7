/*
 * Middle step of the event-messages chain: turns the EventMessagesApiFactory from
 * EventMessagesApiFactoryProvider into the EventMessagesApi used by EventMessagesServiceProvider.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.events.EventMessagesApi;
import uk.gov.valbelix.tflgo.services.events.EventMessagesApiFactory;

// helper class for injection
public abstract class EventMessagesApiProvider implements Factory {

	public EventMessagesApiProvider() {
	}

	public static EventMessagesApi provideEventMessagesApi(EventMessagesModule module, EventMessagesApiFactory eventMessagesApiFactory) {
		// A null api from the module throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(
				module.provideEventMessagesApi(eventMessagesApiFactory));
	}
}
