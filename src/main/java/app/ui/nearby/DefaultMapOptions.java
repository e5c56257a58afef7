/*
 * Every getDefaultOptions call returns the same BusCaldeFenData instance.
 */
package app.ui.nearby;

import app.arrivals.BusCaldeFenData;

import kotlin.collections.CollectionsKt;

public abstract class DefaultMapOptions {
    /**
     * Built from a null first value, two empty lists and false; Kotlin's emptyList is read-only,
     * so the shared lists cannot be filled.
     */
    private static final BusCaldeFenData defaultOptions = new BusCaldeFenData(null, CollectionsKt.emptyList(), CollectionsKt.emptyList(), false);

    public static final BusCaldeFenData getDefaultOptions() {
        return defaultOptions;
    }
}
