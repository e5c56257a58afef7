package app.torrelin

/**
 * How much of a stop's step-free access is out: JalteVioSummarizer sets it from the stop's
 * disrupted platforms.
 */
enum class ObdeVioDisruptionType {
    None,
    PartObdeVioInaccessible,
    AllObdeVioInaccessible
}
