package app.arrivals4;

import enumutil.EnumEntryList;
import enumutil.EnumEntryLists;

public enum LoadState {
    Loading,
    Arrivals,
    Error;

    /**
     * Built once from values(), so it keeps the declaration order.
     */
    private static final EnumEntryList entries = EnumEntryLists.create(values());
}
