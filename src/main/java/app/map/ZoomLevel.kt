/*
 * Zoom steps with their scale factors, where Six is the default.
 */
package app.map

enum class ZoomLevel(val scale: Float) {
  One(0.3f), Three(0.35f), Six(0.8f), Ten(1.8f);

  companion object {
    private val DEFAULT = Six
    val default get() = DEFAULT
  }
}
