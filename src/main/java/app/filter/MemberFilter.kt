/*
 * Decides for each class and function descriptor whether a member passes. AcceptAllFilter passes
 * every member, and AnnotationExcludingFilter rejects a function when h on its annotations with
 * excludedAnnotation() is true.
 */
package app.filter

import inlineclass.Z_2
import inlineclass.e_2

interface MemberFilter {

    fun accept(classDescriptor: e_2, functionDescriptor: Z_2): Boolean

    object AcceptAllFilter : MemberFilter {
        override fun accept(classDescriptor: e_2, functionDescriptor: Z_2) = true
    }

    object AnnotationExcludingFilter : MemberFilter {
        override fun accept(classDescriptor: e_2, functionDescriptor: Z_2): Boolean {
            return !functionDescriptor.annotations.h(excludedAnnotation())
        }
    }
}
