/*
 * Describes an annotation-kind annotation whose arguments, built through the context's storage,
 * map the target parameter name to a constant from its source, or are empty.
 */
package reflect.annotations

import descriptors.Annotation
import kinds.AnnotationKinds
import resolver.DescriptorResolverContext
import storage.getValue

class AnnotationDescriptorWithValue(
    annotation: Annotation,
    c: DescriptorResolverContext
) : AnnotationDescriptorBase(c, annotation, AnnotationKinds.Names.ANNOTATION) {

    override val allValueArguments by c.storage.createLazyValue {
        ConstantValueFactory
            .fromSource(source)
            ?.let { mapOf(AnnotationParameterNames.target() to it) }
            ?: emptyMap()
    }
}
