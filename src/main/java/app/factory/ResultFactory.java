package app.factory;

import app.linestatus.LineRouteChecker;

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
