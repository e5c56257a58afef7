package cycling.panel

import app.R

/**
 * The feature card shown at the top of the cycling panel when the route uses another service
 * on the way: the cycle shuttle, the cable car or the ferry.
 */
enum class ServiceStatus {
    FEATURE_CYCLE_SHUTTLE,
    FEATURE_CABLE_CAR,
    FEATURE_FERRY;

    fun getTitle(): Int = when (this) {
        FEATURE_CYCLE_SHUTTLE -> R.string.cycling_feature_shuttle_title
        FEATURE_CABLE_CAR -> R.string.cycling_feature_cable_car_title
        FEATURE_FERRY -> R.string.cycling_feature_ferry_title
    }

    fun getDescription(): Int = when (this) {
        FEATURE_CYCLE_SHUTTLE -> R.string.cycling_feature_shuttle_description
        FEATURE_CABLE_CAR -> R.string.cycling_feature_cable_car_description
        FEATURE_FERRY -> R.string.cycling_feature_ferry_description
    }

    /**
     * The strip behind the image takes the colour of the service's route line.
     */
    fun getBackgroundColor(): Int = when (this) {
        FEATURE_CYCLE_SHUTTLE -> R.color.transport_mode_shuttle_bus
        FEATURE_CABLE_CAR -> R.color.transport_mode_cable_car
        FEATURE_FERRY -> R.color.transport_mode_river_bus
    }

    fun getImage(): Int = when (this) {
        FEATURE_CYCLE_SHUTTLE -> R.drawable.ic_bus
        FEATURE_CABLE_CAR -> R.drawable.ic_cable_car
        FEATURE_FERRY -> R.drawable.ic_boat
    }

    fun getCtaText(): Int = when (this) {
        FEATURE_CYCLE_SHUTTLE -> R.string.cycling_feature_shuttle_cta
        FEATURE_CABLE_CAR -> R.string.cycling_feature_cable_car_cta
        FEATURE_FERRY -> R.string.cycling_feature_ferry_cta
    }

    /**
     * The name handed to the card's button callback; null leaves the button without an action.
     */
    fun getFeatureNameRes(): Int? = when (this) {
        FEATURE_CYCLE_SHUTTLE -> R.string.cycling_feature_shuttle_name
        FEATURE_CABLE_CAR -> R.string.cycling_feature_cable_car_name
        FEATURE_FERRY -> R.string.cycling_feature_ferry_name
    }
}
