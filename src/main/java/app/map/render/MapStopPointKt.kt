package app.map.render

/**
 * Gives every dumbbell the same value. An empty station list counts as all labels hidden.
 */
fun MapStopPoint.updateDumbbellHighlights() {
    val allStationsLabelHidden = allStationsLabelHidden()
    for (dumbbell in dumbbells) {
        dumbbell.highlighted = allStationsLabelHidden
    }
}
