/*
 * Exposes the class-name string as key(), through Dagger's non-null check for provided values, so
 * a null would throw.
 */
package app.ui.nearby;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BusStopsListViewModelKeyHolder implements Factory {

    public static String key() {
        return Preconditions.checkNotNullFromProvides(BusStopsListViewModelClassName.className());
    }
}
