package planner

/**
 * Which end of a journey a point label stands for. The label starts the label's content
 * description, ahead of the point's name.
 */
enum class PointRole(val label: String) {
    Start("From"),
    Destination("To")
}
