package app.metadata.version

import I5.m_2
import P5.g_2
import java.io.InputStream

fun InputStream.readMetadata(): Pair<m_2?, BinaryVersion> = use {
    val version = BinaryVersion.readVersion(it)
    // Null when the version is incompatible. Inside also, it is the new registry, not the
    // stream.
    val metadata =
        if (version.isCompatibleWithCurrent()) m_2.S(it, g_2.d().also { MetadataExtensions.register(it) })
        else null
    Pair(metadata, version)
}
