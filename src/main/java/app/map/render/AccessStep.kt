/*
 * Models the next step shown on an access line as a sealed set of step kinds built from short raw
 * codes. fromRawValue turns a code and an optional direction into a step, and angle and label then
 * give drawing values for whichever kind was built; only the two arrow kinds carry a position and
 * direction.
 */
package app.map.render

import java.io.Serializable

// Next stage for access lines.
// Arrow steps carry a position and the direction to reach it.
sealed class AccessStep: Serializable {

    /**
     * These kinds carry no data and do not override equals, so two instances are never ==; test
     * them with is.
     */
    class Blank : AccessStep()
    class ObdeVioToTrain : AccessStep()
    class ObdeVioToPlatform : AccessStep()
    class Interchange : AccessStep()
    class LineEnd : AccessStep()
    class ArrowToTrain(
        val position: Int,
        val accessDirection: String
    ) : AccessStep()

    class ArrowToPlatform(
        val position: Int,
        val accessDirection: String
    ) : AccessStep()

    companion object {

        /**
         * The exact codes "0", "T", "P", "I" and "E" give the plain kinds, and codes starting "T-"
         * or "P-" become arrows, so ("T-45", "dir") gives ArrowToTrain(45, "dir"). Any other code,
         * or an arrow code with no digits, gives null, and accessDirection must be non-null for
         * arrow codes because !! throws otherwise.
         */
        fun fromRawValue(rawValue: String, accessDirection: String?): AccessStep? {
            return when (rawValue) {
                "0" -> Blank()
                "T" -> ObdeVioToTrain()
                "P" -> ObdeVioToPlatform()
                "I" -> Interchange()
                "E" -> LineEnd()
                else -> {
                    when {
                        rawValue.startsWith("T-") -> {
                            val position = findFirstInt(rawValue)
                            if (position != null) {
                                ArrowToTrain(position, accessDirection!!)
                            } else {
                                null
                            }
                        }

                        rawValue.startsWith("P-") -> {
                            val position = findFirstInt(rawValue)
                            if (position != null) {
                                ArrowToPlatform(position, accessDirection!!)
                            } else {
                                null
                            }
                        }

                        else -> null
                    }
                }
            }
        }

        /**
         * Takes the first run of digits anywhere in the string, so "T-12a3" gives 12 and a minus
         * sign is never read as part of the number.
         */
        private fun findFirstInt(input: String): Int? {
            return Regex("\\d+").find(input)?.value?.toInt()
        }
    }

    /**
     * Arrow position is offset by -90, so position 45 gives -45 and position 0 gives -90; every
     * other kind gives 0.
     */
    val angle: Int
        get() = when (this) {
            is ArrowToTrain -> -90 + position
            is ArrowToPlatform -> -90 + position
            else -> 0
        }

    /**
     * Blank and Interchange have no label; every other kind takes its label from the matching
     * AccessStepType entry.
     */
    val label: String?
        get() = when (this) {
            is Blank -> null
            is ObdeVioToTrain -> AccessStepType.ObdeVioToTrain.label
            is ObdeVioToPlatform -> AccessStepType.ObdeVioToPlatform.label
            is Interchange -> null
            is LineEnd -> AccessStepType.LineEnd.label
            is ArrowToTrain -> AccessStepType.ArrowToTrain.label
            is ArrowToPlatform -> AccessStepType.ArrowToPlatform.label
        }

}
