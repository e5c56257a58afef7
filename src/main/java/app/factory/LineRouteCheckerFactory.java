/*
 * Builds a new LineRouteChecker on every create call, with no arguments and no shared state.
 */
package app.factory;

import app.linestatus.LineRouteChecker;

/**
 * Creates {@link LineRouteChecker} instances.
 */
public final class LineRouteCheckerFactory {
    public final LineRouteChecker create() {
        return new LineRouteChecker();
    }
}
