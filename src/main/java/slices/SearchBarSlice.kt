package slices

/**
 * The map screen's settings drawer is the settings drawer slice of the map package.
 */
typealias SearchBarSlice = app.busstop.map.SettingsDrawer
