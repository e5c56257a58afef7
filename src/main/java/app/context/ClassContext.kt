/*
 * Carries a class descriptor and an optional property-name context alongside BaseContext's
 * receiver type and type source; toString shows the type with the descriptor.
 */
package app.context

import types.KotlinType
import inlineclass.ClassDescriptor
import names.PropertyName

class ClassContext(
    private val descriptor: ClassDescriptor,
    receiverType: KotlinType,
    private val context: PropertyName?,
    typeSource: TypeSource?
) : BaseContext(receiverType, typeSource), ContextProvider {

    override fun getContext() = context
    override fun toString() = "$type: Ctx { $descriptor }"
}
