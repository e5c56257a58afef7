/*
 * A field reference and its descriptor resolve to a constant value; the no-op object returns null
 * for every field.
 */
package reflect.annotations

import constants.ConstantValue
import descriptors.FieldReference
import inlineclass.FieldDescriptor

interface AnnotationFieldResolver {
    fun resolveFieldValue(field: FieldReference, descriptor: FieldDescriptor): ConstantValue<*>?

    object NoOpFieldResolver : AnnotationFieldResolver {
        override fun resolveFieldValue(field: FieldReference, descriptor: FieldDescriptor): ConstantValue<*>? = null
    }
}
