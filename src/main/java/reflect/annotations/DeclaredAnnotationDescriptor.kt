/*
 * Describes a declared-kind annotation, which may be null, whose only argument is a fixed
 * deprecation message built through the context's storage.
 */
package reflect.annotations

import constants.StringValue
import descriptors.Annotation
import kinds.AnnotationKinds
import resolver.DescriptorResolverContext
import storage.getValue

class DeclaredAnnotationDescriptor(
    annotation: Annotation?,
    c: DescriptorResolverContext
) : AnnotationDescriptorBase(c, annotation, AnnotationKinds.Names.DECLARED) {

    override val allValueArguments by c.storage.createLazyValue {
        mapOf(AnnotationParameterNames.message() to StringValue("Deprecated in Java"))
    }
}
