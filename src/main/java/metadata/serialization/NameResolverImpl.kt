/*
 * Turns indices into text using a string table and a qualified-name table. A qualified name is a
 * chain of table entries linked by parentQualifiedName and ending at -1. splitQualifiedName walks
 * that chain from the innermost entry outward and puts each short name at the front, so both lists
 * come out outermost first. getQualifiedName joins the package part with "/" and the class part
 * with ".". isLocalName reports whether any entry in the chain was LOCAL.
 */
package metadata.serialization

import proto.QualifiedNameTable
import proto.StringTable
import java.util.LinkedList

class NameResolverImpl(
    private val strings:StringTable,
    private val qualifiedNames:QualifiedNameTable
) : NameResolver {
    override fun getString(index:Int):String {
        return strings.getString(index)
    }

    override fun getQualifiedName(index:Int):String {
        val (packages, classes) = splitQualifiedName(index)
        val className = classes.joinToString(".")
        return if (packages.isEmpty()) {
            className
        } else {
            // For example, packages [a, b] and classes [C, D] give "a/b/C.D", and with no packages
            // the result is "C.D".
            val packageName = packages.joinToString("/")
            "$packageName/$className"
        }
    }

    override fun isLocalName(index:Int):Boolean {
        val (_, _, isLocal) = splitQualifiedName(index)
        return isLocal
    }

    private fun splitQualifiedName(index:Int):Triple<LinkedList<String>, LinkedList<String>, Boolean> {
        // The parameter is copied into a var so the loop can move it up the chain.
        var index = index
        val packages = LinkedList<String>()
        val classes = LinkedList<String>()
        var isLocal = false
        while (index != -1) {
            val qualifiedName = qualifiedNames.get(index)
            val name = strings.getString(qualifiedName.shortName)
            when (qualifiedName.kind) {
                QualifiedNameTable.QualifiedName.Kind.CLASS ->classes.addFirst(name)
                QualifiedNameTable.QualifiedName.Kind.PACKAGE ->packages.addFirst(name)
                QualifiedNameTable.QualifiedName.Kind.LOCAL -> {
                    // A local entry counts as part of the class path and also marks the whole name
                    // as local.
                    classes.addFirst(name)
                    isLocal = true
                }

                else -> {}
            }
            // The walk continues for entries of any kind, including ones that add no name.
            index = qualifiedName.parentQualifiedName
        }
        return Triple(packages, classes, isLocal)
    }
}
