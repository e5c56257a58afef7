/*
 * Builds a SpecificLineStatusUseCase around the LineStatusRepository the caller passes; each call
 * creates a new instance.
 */
package app.factory

import app.linestatus.SpecificLineStatusUseCase
import app.repository.LineStatusRepository

class DisruptionUseCaseFactory {
    fun createDisruptionUseCase(repository: LineStatusRepository): SpecificLineStatusUseCase {
        return SpecificLineStatusUseCase(repository)
    }
}
