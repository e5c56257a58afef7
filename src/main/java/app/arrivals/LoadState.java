/*
 * Three loading outcomes; entries caches values() as a Kotlin EnumEntries list.
 */
package app.arrivals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    Loading,
    Arrivals,
    Error;

    private static final EnumEntries<LoadState> entries = EnumEntriesKt.enumEntries(values());
}
