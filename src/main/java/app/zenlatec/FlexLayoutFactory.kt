/*
 * Builds a non-scrolling flexbox layout manager and applies fixed direction, justification and
 * wrap settings before returning it.
 */
package app.zenlatec

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager

fun createFlexLayoutManager(context: Context): FlexboxLayoutManager {
    val layoutManager = createNonScrollingFlexboxLayoutManager(context)
    layoutManager.setFlexDirection(0)
    layoutManager.setJustifyContent(0)
    layoutManager.setFlexWrap(1)
    return layoutManager
}
