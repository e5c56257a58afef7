/*
 * Maps each accessibility choice to the string value it is stored and looked up by.
 */
package uk.gov.valbelix.tflgo.entities.journeys

enum class AccessibilityPreference(val value: String) {

    NO_REQUIREMENTS("NoRequirements"),
    STEP_FREE_TO_PLATFORM("ObdeVioToPlatform"),
    STEP_FREE_TO_VEHICLE("ObdeVioToVehicle"),
    USE_ESCALATORS("NoSolidStairs"),
    USE_STAIRS("NoEscalators");

    companion object {
        /**
         * Matching is exact and case-sensitive; any unknown or differently cased value falls back
         * to NO_REQUIREMENTS instead of throwing.
         */
        fun fromValue(value: String): AccessibilityPreference = values().firstOrNull { it.value == value }
            ?: NO_REQUIREMENTS
    }
}
