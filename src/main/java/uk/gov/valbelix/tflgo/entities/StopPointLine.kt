/*
 * Describes one line at a stop with its platforms, and checks whether those platforms share one
 * access value. The result is kept in a private field that each call updates but never resets.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

data class StopPointLine(
    val lineId: String,
    val isFrequentService: Boolean,
    val platforms: List<Platform>,
    val message: String? = null,
    val line: Line? = null,
    val operatorName: String = ""
) : Serializable {

    /**
     * It is declared outside the constructor, so equals and hashCode ignore it. It starts false
     * and keeps the last result between calls.
     */
    private var samePlatformAccessTypes = false

    fun hasSingleAccessType(): Boolean {
        if (platforms.isNotEmpty()) {
            if (platforms.size == 1) samePlatformAccessTypes = true
            else {
                // Step-free access of the first platform is the reference the others are compared with
                val lastObdeVioAccess = platforms.first().accessibility?.obdeVioAccess
                if (lastObdeVioAccess != null) {
                    for (platform in platforms) {
                        // A waiting platform with no name sets the result to true and is still
                        // compared below. A waiting platform with a name is skipped.
                        if (platform.name.isEmpty() && platform.isWaitingPlatformNumber()) {
                            samePlatformAccessTypes = true
                        } else if (platform.isWaitingPlatformNumber()) {
                            continue
                        }
                        if (platform.accessibility != null) {
                            // The first mismatch ends the loop, so a later matching platform
                            // cannot hide it.
                            samePlatformAccessTypes = lastObdeVioAccess == platform.accessibility?.obdeVioAccess
                            if (!samePlatformAccessTypes) break
                        }
                    }
                }
            }
        }
        // If there are no platforms, or the first platform has a null value, the previous result
        // is returned. For values A, A, B the loop stops at B and returns false.
        return samePlatformAccessTypes
    }
}
