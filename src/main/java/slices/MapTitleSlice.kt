package slices

/**
 * The map screen's floating buttons are the map package's locate controls.
 */
typealias MapTitleSlice = app.busstop.map.LocateControls
