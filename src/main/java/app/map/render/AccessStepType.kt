package app.map.render

/**
 * The icon drawn for each labelled access step. The label is the drawable's resource name, looked
 * up by DrawableLoader.
 */
enum class AccessStepType(val label: String) {
    ObdeVioToTrain("ic_step_free_street_to_vehicle"),
    ObdeVioToPlatform("ic_step_free_street_to_platform"),
    LineEnd("ic_step_free_unavailable"),
    ArrowToTrain("ic_step_free_train"),
    ArrowToPlatform("ic_step_free_platform")
}
