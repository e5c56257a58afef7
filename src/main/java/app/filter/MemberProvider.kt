/*
 * Declares lookups for a class descriptor: functions by name, constructors, nested classes and
 * sealed subclasses, each returning an untyped collection. EmptyMemberProvider ignores its
 * arguments and answers every lookup with an empty list, for callers that need a provider with no
 * members.
 */
package app.filter

import N5.f_2
import inlineclass.e_2

interface MemberProvider {

    fun getFunctions(name: f_2, classDescriptor: e_2): Collection<*>

    fun getConstructors(classDescriptor: e_2): Collection<*>

    fun getNestedClasses(classDescriptor: e_2): Collection<*>

    fun getSealedSubclasses(classDescriptor: e_2): Collection<*>

    object EmptyMemberProvider : MemberProvider {
        override fun getFunctions(name: f_2, classDescriptor: e_2): Collection<*> {
            return emptyList<Any>()
        }

        override fun getConstructors(classDescriptor: e_2): Collection<*> {
            return emptyList<Any>()
        }

        override fun getNestedClasses(classDescriptor: e_2): Collection<*> {
            return emptyList<Any>()
        }

        override fun getSealedSubclasses(classDescriptor: e_2): Collection<*> {
            return emptyList<Any>()
        }
    }
}
