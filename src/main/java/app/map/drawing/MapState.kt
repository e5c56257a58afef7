package app.map.drawing

/**
 * How a stop layer is drawn: normally, with one of its stations selected, with only the selected
 * lines in colour, or greyed out.
 */
enum class MapState {
    Default,
    Selected,
    Isolated,
    Inactive
}
