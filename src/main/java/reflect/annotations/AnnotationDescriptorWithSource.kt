/*
 * Describes a source-kind annotation whose only argument, under the retention parameter name, is a
 * class constant built from where the annotation came from.
 */
package reflect.annotations

import descriptors.Annotation
import descriptors.AnnotationSourceClass
import descriptors.AnnotationSourceMember
import kinds.AnnotationKinds
import resolver.DescriptorResolverContext
import storage.getValue

class AnnotationDescriptorWithSource(
    annotation: Annotation,
    c: DescriptorResolverContext
) : AnnotationDescriptorBase(c, annotation, AnnotationKinds.Names.SOURCE) {

    override val allValueArguments by c.storage.createLazyValue {
        // Other source kinds, or a null constant, yield an empty map rather than null.
        when (source) {
            is AnnotationSourceClass -> ConstantValueFactory.fromClass(source.classValue)
            is AnnotationSourceMember -> ConstantValueFactory.fromClass(listOf(source))
            else -> null
        }?.let {
            mapOf(AnnotationParameterNames.retention() to it)
        } ?: emptyMap()
    }
}
