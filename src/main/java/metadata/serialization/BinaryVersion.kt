/*
 * Holds a version made of int parts and treats the first three as major, minor and patch, each set
 * to -1 when absent. Parts after the third are kept apart in extraInts. The comparison helpers
 * look at major, minor and patch in that order and ignore the extra parts. Equality and hashing
 * also include the extra parts. isCompatibleWith is left protected for subclasses.
 */
package metadata.serialization

abstract class BinaryVersion(vararg numbers: Int) {
    val versionNumbers: IntArray = numbers

    /**
     * For example, BinaryVersion(1, 4) gives major 1, minor 4 and patch -1.
     */
    val major: Int = numbers.getOrElse(0) { -1 }

    val minor: Int = numbers.getOrElse(1) { -1 }

    private val patch: Int = numbers.getOrElse(2) { -1 }

    /**
     * Construction fails with IllegalArgumentException when more than 1024 parts are given.
     */
    private val extraInts: List<Int> = if (numbers.size > 3) {
        val maxSize = 1024
        val size = numbers.size
        if (size > maxSize) {
            throw IllegalArgumentException(
                "BinaryVersion with length more than $maxSize are not supported. Provided length $size."
            )
        }
        // toList copies the subList view, so extraInts does not depend on the vararg array.
        numbers.asList().subList(3, numbers.size).toList()
    } else {
        emptyList()
    }

    /**
     * Compares part by part. For example, 1.4.0 is at least 1.3.9 because of minor, and equal
     * versions return true.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) return true
        if (this.major < major) return false
        if (this.minor > minor) return true
        if (this.minor < minor) return false
        if (this.patch < patch) return false
        return true
    }

    /**
     * Only major, minor and patch of the other version are compared.
     */
    fun isAtLeastVersion(version: BinaryVersion): Boolean {
        return isAtLeast(version.major, version.minor, version.patch)
    }

    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major < major) return true
        if (this.major > major) return false
        if (this.minor < minor) return true
        if (this.minor > minor) return false
        if (this.patch > patch) return false
        return true
    }

    /**
     * The runtime classes must match, so two different subclasses holding the same numbers are not
     * equal.
     */
    override fun equals(o: Any?): Boolean {
        if (o == null || javaClass != o.javaClass) return false
        val that = o as BinaryVersion
        return major == that.major &&
                minor == that.minor &&
                patch == that.patch &&
                extraInts == that.extraInts
    }

    /**
     * The receiver is the version being checked. For example, a receiver of 1.2 is compatible with
     * ours at 1.5, while a receiver of 1.6 is not.
     */
    protected fun isCompatibleWith(ourVersion: BinaryVersion): Boolean {
        return if (this.major == 0) {
            // Major version 0 is compatible only with major 0 and the same minor version.
            ourVersion.major == 0 && minor == ourVersion.minor
        } else {
            // Otherwise the major versions must match and our minor version must not be older.
            this.major == ourVersion.major && minor <= ourVersion.minor
        }
    }

    /**
     * Uses the same fields as equals, so equal versions hash the same.
     */
    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraInts.hashCode()
        return result
    }

    override fun toString(): String {
        // Printing stops at the first -1, so [1, -1, 3] prints "1"; an empty version prints
        // "unknown".
        return versionNumbers.takeWhile { it != -1 }.joinToString(".").ifEmpty { "unknown" }
    }

    companion object
}
