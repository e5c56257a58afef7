/*
 * Wraps a class descriptor as a type source whose type is read from the descriptor's default type
 * on each access; equality and hashing go by the descriptor alone.
 */
package app.context

import types.SimpleType
import inlineclass.ClassDescriptor

open class ClassTypeRef(
    private val descriptor: ClassDescriptor,
    original: ClassTypeRef?
) : TypeSource, DescriptorSource {

    private val original: ClassTypeRef
    private val sourceDescriptor: ClassDescriptor

    override val type: SimpleType get() = descriptor.defaultType

    override fun equals(other: Any?) = descriptor == ((other as? ClassTypeRef)?.descriptor)
    override fun hashCode() = descriptor.hashCode()

    init {
        // With no original given, the reference records itself, so original is never null.
        this.original = original ?: this
        this.sourceDescriptor = descriptor
    }


    final override fun getDescriptor(): ClassDescriptor {
        return descriptor
    }

    override fun toString() = "Class{${type}}"
}
