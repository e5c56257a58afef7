package app.annotation

import F5.b_2
import N5.c_2
import p5.g_2

// Annotations that report a single entry only for the matching fq name and are otherwise empty.
private class FqNameMatcher(private val fqNameToMatch: c_2) : g_2 {
    override fun b(fqName: c_2): b_2? = when (fqName) {
        fqNameToMatch -> b_2.a
        else -> null
    }

    /**
     * Reports non-empty even though iteration yields nothing, so callers still look up by name.
     */
    override fun isEmpty() = false

    override fun iterator(): Iterator<Nothing> = emptyList<Nothing>().iterator()
}
