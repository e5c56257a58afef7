/*
 * Defines three panel states.
 */
package app.map.drawing;

public enum PanelState {
    CLOSED,
    HALO,
    NONE;

    /**
     * Entries are built once from values() when the class loads.
     */
    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
