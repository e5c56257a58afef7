/*
 * Pairs a declaration descriptor with an optional property-name context on top of BaseContext's
 * receiver type and type source; getContext may return null.
 */
package app.context

import types.KotlinType
import inlineclass.DeclarationDescriptor
import names.PropertyName

class DeclarationContext(
    private val descriptor: DeclarationDescriptor,
    receiverType: KotlinType,
    private val context: PropertyName?,
    typeSource: TypeSource?,
) : BaseContext(receiverType, typeSource), ContextProvider {
    override fun getContext() = context
    fun getDescriptor() = descriptor
    override fun toString() = "Cxt { ${descriptor} }"

}
