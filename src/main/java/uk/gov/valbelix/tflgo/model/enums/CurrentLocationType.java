package uk.gov.valbelix.tflgo.model.enums;

import i.b0.i_2;
import i.w.d.g_2;
import i.w.d.k_2;

import java.io.Serializable;

/**
 * NONE is both a real value and the fallback for unmatched input.
 */
public enum CurrentLocationType implements Serializable {
    START,
    END,
    NONE;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }

        /**
         * Unlike valueOf, this never throws for unknown text. It returns NONE.
         */
        public final CurrentLocationType fromValue(String value) {
            k_2.e(value, "value");
            CurrentLocationType[] values = CurrentLocationType.values();
            for (CurrentLocationType currentLocationType : values) {
                if (i_2.e(currentLocationType.name(), value, true)) {
                    return currentLocationType;
                }
            }
            // An unrecognised string and "NONE" itself cannot be told apart from the result.
            return CurrentLocationType.NONE;
        }
    }
}
