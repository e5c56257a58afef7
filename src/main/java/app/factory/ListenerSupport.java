/*
 * resolve asks the given DisruptionUseCaseFactory for a use case over the repository, passes the
 * result through ProvisionChecks.checkProvided, and casts it to SpecificLineStatusUseCase.
 */
package app.factory;

import app.linestatus.SpecificLineStatusUseCase;

import provision.ProvisionChecks;
import provision.ProvisionSource;

import app.repository.LineStatusRepository;

public abstract class ListenerSupport implements ProvisionSource {
    public static SpecificLineStatusUseCase resolve(
            final DisruptionUseCaseFactory factory,
            final LineStatusRepository repo
    ) {
        return (SpecificLineStatusUseCase) ProvisionChecks.checkProvided(factory.createDisruptionUseCase(repo));
    }
}
