package app.zenlatec

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager

fun createFlexLayoutManager(context: Context): FlexboxLayoutManager {
    // Starts from a non-scrolling manager and then sets three options on it.
    val layoutManager = createNonScrollingFlexboxLayoutManager(context)
    layoutManager.d3(0)
    layoutManager.f3(0)
    layoutManager.e3(1)
    return layoutManager
}
