/*
 * Returns its integer argument unchanged. The horizontal slide-in transitions use it as the
 * initial offset, so content starts one full width to the right.
 */
package uk.gov.valbelix.tflgo.user.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdentityIntFunction extends Lambda implements Function1 {
    public static final IdentityIntFunction INSTANCE = new IdentityIntFunction();

    IdentityIntFunction() {
        super(1);
    }

    public final Integer invoke(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public Object invoke(Object obj) {
        // Accepts any Number; a Long or Double is narrowed to int before it is returned.
        return invoke(((Number) obj).intValue());
    }
}
