package app.widget;

import java.io.Serializable;

/**
 * Data class representing the colours of a widget.
 *
 * @param mainColour  The main color of the widget, represented as an integer.
 * @param textColour  The text color of the widget, represented as an integer.
 * @param isTextLight If `true`, the widget's text color is light; otherwise, it is dark
 */
public final class WidgetColours implements Serializable {
    /**
     * All fields are final, so equality and the hash never change after construction.
     */
    private final int mainColour;
    private final int textColour;
    private final boolean isTextLight;

    public WidgetColours(int mainColour, int textColour, boolean isTextLight) {
        this.mainColour = mainColour;
        this.textColour = textColour;
        this.isTextLight = isTextLight;
    }

    public final int getMainColour() {
        return this.mainColour;
    }

    public final int getTextColour() {
        return this.textColour;
    }

    public final boolean isTextLight() {
        return this.isTextLight;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when all three fields match, which agrees with hashCode.
        if (this == other) {
            return true;
        } else if (!(other instanceof WidgetColours)) {
            return false;
        } else {
            WidgetColours otherColours = (WidgetColours) other;
            if (this.mainColour != otherColours.mainColour) {
                return false;
            } else if (this.textColour != otherColours.textColour) {
                return false;
            } else {
                return this.isTextLight == otherColours.isTextLight;
            }
        }
    }

    @Override
    public int hashCode() {
        int mainHash = Integer.hashCode(this.mainColour);
        // Combines the fields with a multiplier of 31. Example: main 1, text 2, light true gives
        // (1*31 + 2)*31 + 1231 = 2254, where 1231 is the hash of true.
        int result = (mainHash * 31 + Integer.hashCode(this.textColour)) * 31;
        return result + Boolean.hashCode(this.isTextLight);
    }

    @Override
    public String toString() {
        // The text starts with "WidgetColoursData", not the class name.
        return "WidgetColoursData(mainColour=" + this.mainColour + ", textColour=" + this.textColour+ ", isTextLight=" + this.isTextLight + ")";
    }
}
