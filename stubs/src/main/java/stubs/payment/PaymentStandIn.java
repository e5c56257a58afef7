/*
 * Stand-in for the payment provider (a billing service that is not rebuilt here). It takes no
 * money and holds no card: it only says whether a payment's 3-D Secure answer is accepted. It
 * answers unpaid (declined) unless a test's own call sets it to pay; nothing in the app calls it.
 */
package stubs.payment;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PaymentStandIn {

    private static final AtomicBoolean paying = new AtomicBoolean(false);

    private PaymentStandIn() {
    }

    /** For tests only: true makes the following payments succeed, false declines them again. */
    public static void setPaying(boolean pay) {
        paying.set(pay);
    }

    /** Whether the next payment is accepted; false (declined) unless a test said otherwise. */
    public static boolean isPaying() {
        return paying.get();
    }
}
