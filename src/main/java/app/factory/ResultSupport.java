/*
 * create takes one LineRouteChecker from the factory, runs it through
 * ProvisionChecks.checkProvided, and returns it cast back.
 */
package app.factory;

import app.linestatus.LineRouteChecker;

import provision.ProvisionChecks;
import provision.ProvisionSource;

public abstract class ResultSupport implements ProvisionSource {
    public static LineRouteChecker create(
            final LineRouteCheckerFactory factory
    ) {
        return (LineRouteChecker) ProvisionChecks.checkProvided(factory.create());
    }
}
