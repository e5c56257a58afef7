package app.factory;

import app.linestatus3.LineRouteChecker;

/**
 * Creates {@link LineRouteChecker} instances.
 */
public final class ResultFactory {
    /**
     * Returns a new checker on every call; nothing is cached.
     */
    public final LineRouteChecker create() {
        return new LineRouteChecker();
    }
}
