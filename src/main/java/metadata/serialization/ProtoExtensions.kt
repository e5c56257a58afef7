/*
 * Extension lookups on extendable protobuf messages that return null instead of needing a presence
 * or count check first.
 */
package metadata.serialization

import protobuf.ProtoBuf.ExtendableMessage
import protobuf.ProtoBuf.GeneratedExtension

fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getExtensionOrNull(extension: GeneratedExtension<M, T>): T? =
    if (hasExtension(extension)) getExtension(extension) else null

fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getExtensionElementOrNull(
    extension: GeneratedExtension<M, List<T>>,
    index: Int
): T? = when {
    // An index at or past the element count returns null, and getExtension is not called.
    index < getExtensionCount(extension) -> getExtension(extension, index)
    else -> null
}
