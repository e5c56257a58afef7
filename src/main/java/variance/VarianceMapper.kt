/*
 * Maps every u0_2 entry one-to-one onto an s_2 entry, with no fallback branch.
 */
package variance

import f6.u0_2

fun u0_2.mapVariance(): s_2 = when (this) {
    u0_2.INVARIANT -> s_2.INV
    u0_2.IN_VARIANCE -> s_2.IN
    u0_2.OUT_VARIANCE -> s_2.OUT
}
