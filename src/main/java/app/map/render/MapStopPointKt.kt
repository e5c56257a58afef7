package app.map.render

/**
 * Gives every dumbbell the same value. An empty station list counts as all labels shown.
 */
fun MapStopPoint.updateDumbbellHighlights() {
    val allStationsLabelHidden = allStationsLabelHidden()
    for (dumbbell in dumbbells) {
        dumbbell.highlighted = allStationsLabelHidden
    }
}
