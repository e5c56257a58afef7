/*
 * Carries a label's text and talkback action, with optional start and end icon resources.
 */
package app.alerts

class AccessibilityLabel(private val id: Int, val text: String, val talkbackAction: String,
                         val startIconResId: Int? = null, val endIconResId: Int? = null)
