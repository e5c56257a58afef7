/*
 * resolve asks the given LineStatusUseCaseFactory for a use case over the repository, passes it
 * through ProvisionChecks.checkProvided, and casts the result to AllLinesStatusUseCase.
 */
package app.factory;

import app.linestatus.AllLinesStatusUseCase;

import provision.ProvisionChecks;
import provision.ProvisionSource;

import app.repository.LineStatusRepository;

public abstract class ProviderSupport implements ProvisionSource {
    public static AllLinesStatusUseCase resolve(
            final LineStatusUseCaseFactory factory,
            final LineStatusRepository repo
    ) {
        return (AllLinesStatusUseCase) ProvisionChecks.checkProvided(factory.createLineStatusUseCase(repo));
    }
}
