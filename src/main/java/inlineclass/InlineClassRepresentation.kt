/*
 * Describes a class by one underlying property: only that property's name matches, and the single
 * name-type pair is its whole underlying list.
 */
package inlineclass

import name.PropertyName
import variance.KotlinType

internal class InlineClassRepresentation(
val underlyingPropertyName: PropertyName,
val underlyingType: KotlinType
): ClassRepresentation() {
  override fun hasName(name: PropertyName) = name == underlyingPropertyName
  override fun getUnderlyingPairs() = listOf(Pair(underlyingPropertyName, underlyingType))

  override fun toString() =
    "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=$underlyingType)"
}
