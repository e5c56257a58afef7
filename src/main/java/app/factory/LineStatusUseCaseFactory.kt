/*
 * Creates a fresh AllLinesStatusUseCase on each call, wired to the LineStatusRepository supplied
 * by the caller.
 */
package app.factory

import app.linestatus.AllLinesStatusUseCase
import app.repository.LineStatusRepository

class LineStatusUseCaseFactory {
    fun createLineStatusUseCase(lineStatusRepository: LineStatusRepository): AllLinesStatusUseCase {
        return AllLinesStatusUseCase(lineStatusRepository)
    }
}
