/*
 * Four ways a passenger can board, ranging from level access to unavailable.
 */
package uk.gov.valbelix.tflgo.entities

enum class AccessibilityBoardingMethod {
    DesignatedLevelAccessPoint,
    LevelPlatform,
    ManualRamp,
    Unavailable
}
