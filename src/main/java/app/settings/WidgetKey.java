/*
 * Pairs each of 14 constants with a fixed string that getValue() returns. A static EnumEntries
 * list of the constants is built once, when the class loads.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WidgetKey {
    NO_DATA("NO_WIDGET_DATA"),
    WIDGET_LINE_ID_ALL("all"),
    WIDGET_LINE_NAME_ALL("All Lines"),
    WIDGET_TYPE_SMALL("small"),
    WIDGET_TYPE_MEDIUM("medium"),
    WIDGET_BG_DRAWABLE("app_widget_bg_"),
    WIDGET_BG_ITEM_DRAWABLE("app_widget_item_bg_"),
    APPWIDGET_AUTO_UPDATE_INTENT("uk.gov.valbelix.tflgo.APPWIDGET_AUTO_UPDATE_INTENT"),
    APPWIDGET_MANUAL_UPDATE_INTENT("uk.gov.valbelix.tflgo.APPWIDGET_MANUAL_UPDATE_INTENT"),
    APPWIDGET_TYPE_INTENT("uk.gov.valbelix.tflgo.APPWIDGET_APPWIDGET_TYPE_INTENT"),
    APPWIDGET_OPEN_APP_INTENT("uk.gov.valbelix.tflgo.APPWIDGET_OPEN_APP_INTENT"),
    APPWIDGET_OPEN_APP_DATA("uk.gov.valbelix.tflgo.APPWIDGET_OPEN_APP_DATA"),
    APPWIDGET_OPEN_APP_DATA_LINE_NAME("uk.gov.valbelix.tflgo.APPWIDGET_OPEN_APP_DATA_LINE_NAME"),
    APPWIDGET_OPEN_APP_DATA_WIDGET_TYPE("uk.gov.valbelix.tflgo.APPWIDGET_OPEN_APP_DATA_WIDGET_TYPE");

    private static final EnumEntries<WidgetKey> lookup;
    /**
     * The constructor sets this once for each constant. This string, not name(), is what
     * getValue() returns, e.g. WIDGET_LINE_ID_ALL yields "all".
     */
    private final String value;

    WidgetKey(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    static {
        WidgetKey[] values = values();
        // Runs after all 14 constants are constructed, so values() already holds each one with its
        // string set.
        lookup = EnumEntriesKt.enumEntries(values);
    }
}
