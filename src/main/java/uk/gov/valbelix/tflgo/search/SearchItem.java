/*
 * Abstract base of every search result item. It holds a type tag, a primary and a secondary
 * display text, and an accessible variant of each. All fields are final and set once. Subclasses
 * choose the type and reach the private constructor only through the public constructor that takes
 * a DefaultConstructorMarker.
 */
package uk.gov.valbelix.tflgo.search;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SearchItem {
    private final SearchItemType type;
    private final String primaryText;
    private final String primaryTextAccessible;
    private final String secondaryText;
    private final String secondaryTextAccessible;

    /**
     * Performs no null checks itself; the subclasses check their text arguments before or after
     * calling super.
     */
    private SearchItem(SearchItemType type, String primaryText, String secondaryText, String primaryTextAccessible, String secondaryTextAccessible) {
        this.type = type;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.primaryTextAccessible = primaryTextAccessible;
        this.secondaryTextAccessible = secondaryTextAccessible;
    }

    /**
     * Subclasses pass null as the marker; it only distinguishes this signature, and its value is
     * ignored.
     */
    public /* synthetic */ SearchItem(SearchItemType searchItemType, String primaryText, String secondaryText, String primaryTextAccessible, String secondaryTextAccessible, DefaultConstructorMarker defaultConstructorMarker) {
        this(searchItemType, primaryText, secondaryText, primaryTextAccessible, secondaryTextAccessible);
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final String getPrimaryTextAccessible() {
        return this.primaryTextAccessible;
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }

    public final String getSecondaryTextAccessible() {
        return this.secondaryTextAccessible;
    }

    public final SearchItemType getType() {
        return this.type;
    }
}
