package uk.gov.valbelix.tflgo.view.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame that holds a street map in the nearby and main screens' layouts.
 */
class MapTouchableWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
