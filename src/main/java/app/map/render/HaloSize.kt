package app.map.render

/**
 * Alpha range of a line's pulsing halo, in percent: the halo fades between the two values.
 */
data class HaloSize(val startAlphaPercent: Int, val endAlphaPercent: Int)
