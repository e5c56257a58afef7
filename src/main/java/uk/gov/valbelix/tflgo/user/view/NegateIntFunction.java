/*
 * Returns the negative of its integer argument. The horizontal slide-out transitions use it as the
 * target offset, so content leaves one full width to the left.
 */
package uk.gov.valbelix.tflgo.user.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NegateIntFunction extends Lambda implements Function1 {
    public static final NegateIntFunction INSTANCE = new NegateIntFunction();

    NegateIntFunction() {
        super(1);
    }

    public final Integer invoke(int i) {
        return Integer.valueOf(-i);
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
