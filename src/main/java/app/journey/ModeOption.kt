package app.journey

import androidx.annotation.StringRes
import resources.R
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference

/**
 * The accessibility options of the journey planner options, in the order they are listed; the
 * first two are the step-free options that show an icon.
 */
enum class ModeOption(@StringRes val titleRes: Int, val preferenceValue: String) {
    STEP_FREE_TO_PLATFORM(R.string.mode_option_step_free_to_platform, AccessibilityPreference.STEP_FREE_TO_PLATFORM.value),
    STEP_FREE_TO_TRAIN(R.string.mode_option_step_free_to_train, AccessibilityPreference.STEP_FREE_TO_VEHICLE.value),
    USE_ESCALATORS(R.string.mode_option_use_escalators, AccessibilityPreference.USE_ESCALATORS.value),
    USE_STAIRS(R.string.mode_option_use_stairs, AccessibilityPreference.USE_STAIRS.value),
}
