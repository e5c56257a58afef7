/*
 * Defines three location types and a companion lookup that parses a name case-insensitively,
 * falling back to NONE.
 */
package uk.gov.valbelix.tflgo.model.enums;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public enum CurrentLocationType implements Serializable {
    START,
    END,
    NONE;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * This constructor ignores its marker argument and only delegates to the private one; the
         * static Companion field is created through it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CurrentLocationType fromValue(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            CurrentLocationType[] values = CurrentLocationType.values();
            for (CurrentLocationType currentLocationType : values) {
                // The comparison ignores case, so "start" and "Start" both give START, and
                // unmatched text such as "middle" returns NONE.
                if (StringsKt.equals(currentLocationType.name(), value, true)) {
                    return currentLocationType;
                }
            }
            return CurrentLocationType.NONE;
        }
    }
}
