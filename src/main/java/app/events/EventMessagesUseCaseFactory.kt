/*
 * Each create call returns a new EventMessagesProvider built on the given repository.
 */
package app.events

import app.repository.EventMessagesRepository

/**
 * Factory for creating [EventMessagesProvider].
 */
class EventMessagesUseCaseFactory {

  fun create(
    eventMessagesRepository: EventMessagesRepository
  ): EventMessagesProvider = EventMessagesProvider(eventMessagesRepository)
}
