/*
 * Merges a type position's nullability and mutability qualifiers with those of its super
 * declarations: enhance resolves nullability through enhanceFlexibility and mutability through
 * chooseBestQualifier, then builds a new CheckoutViewDetails. hasEnhancedNullability checks a type
 * for the enhanced-nullability annotation and nothing else.
 */
package app.annotation

import annotations.DragTouchHelperCallback
import typesystem.TypeSystemContext
import variance.TypeMarker

fun CheckoutViewDetails.enhance(superQualifiers: Collection<CheckoutViewDetails>, isCovariant: Boolean, isDefaultNotNull: Boolean, isFlexible: Boolean): CheckoutViewDetails {
    var resultNullability: LineStatusDetailsHolder? = null
    // Ignored qualifiers are left out at first, and only a null result triggers a second pass that
    // counts them too.
    val superNullability = enhanceFlexibility(superQualifiers.mapNotNull { it.effectiveNullability() }.toSet(), this.effectiveNullability(), isCovariant)
    val enhancedNullability = superNullability ?: enhanceFlexibility(superQualifiers.mapNotNull { it.nullability() }.toSet(), this.nullability(), isCovariant)
    val mutability = chooseBestQualifier(superQualifiers.mapNotNull { it.mutability() }.toSet(), MapData.MUTABLE, MapData.READ_ONLY, this.mutability(), isCovariant)
    // Flexible positions keep a null nullability, and a NULLABLE result is dropped when the
    // default is not-null.
    if (enhancedNullability != null && !isFlexible) {
        if (!(isDefaultNotNull && enhancedNullability == LineStatusDetailsHolder.NULLABLE)) {
            resultNullability = enhancedNullability
        }
    }
    val notNull = isDefinitelyNotNull || superQualifiers.any { it.isDefinitelyNotNull }
    // Definitely-not-null survives only if the final nullability is NOT_NULL, even when this level
    // or a super qualifier set the flag.
    val resultDefinitelyNotNull = notNull && resultNullability == LineStatusDetailsHolder.NOT_NULL
    // True when the result came from the second pass alone, e.g. the first pass gave null and the
    // second gave NOT_NULL.
    val isNullabilityFromCompatibility = resultNullability != null && superNullability != enhancedNullability
    return CheckoutViewDetails(resultNullability, mutability, resultDefinitelyNotNull, isNullabilityFromCompatibility)
}

private fun CheckoutViewDetails.effectiveNullability() = if (this.isIgnored) null else nullability()

fun TypeSystemContext.hasEnhancedNullability(type: TypeMarker): Boolean =
    type.hasAnnotation(DragTouchHelperCallback.ENHANCED_NULLABILITY_ANNOTATION)

private fun enhanceFlexibility(qualifiers: Set<LineStatusDetailsHolder>,
                               qualifierForThisLevel: LineStatusDetailsHolder?,
                               isCovariant: Boolean): LineStatusDetailsHolder? {
    // FORCE_FLEXIBILITY on this level wins over any super qualifiers.
    if (qualifierForThisLevel == LineStatusDetailsHolder.FORCE_FLEXIBILITY) {
        return LineStatusDetailsHolder.FORCE_FLEXIBILITY
    }
    return chooseBestQualifier(qualifiers, LineStatusDetailsHolder.NOT_NULL, LineStatusDetailsHolder.NULLABLE, qualifierForThisLevel, isCovariant)
}

// Picks the qualifier for this level; when not covariant, only a single unambiguous candidate is kept
private fun <T : Any> chooseBestQualifier(qualifiers: Set<T>, one: T, another: T, qualifierForThisLevel: T?, isCovariant: Boolean): T? {
    if (isCovariant) {
        val single = when {
            one in qualifiers -> one
            another in qualifiers -> another
            else -> null
        }

        return when {
            // Covariant conflict: a super says one (e.g. NOT_NULL) while this level says another
            // (NULLABLE), so no qualifier is chosen.
            single == one && qualifierForThisLevel == another -> null
            qualifierForThisLevel == null -> single
            else -> qualifierForThisLevel
        }
    } else {
        // Invariant case: super {NOT_NULL} plus this level's NULLABLE gives two values, so
        // singleOrNull returns null, and an empty set also yields null.
        val value = if (qualifierForThisLevel != null) (qualifiers + qualifierForThisLevel).toSet() else qualifiers
        return value.singleOrNull()
    }
}
