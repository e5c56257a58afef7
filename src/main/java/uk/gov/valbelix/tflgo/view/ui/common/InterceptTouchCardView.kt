/*
 * A card that claims every touch gesture for itself, so its child views never receive touch
 * events.
 */
package uk.gov.valbelix.tflgo.view.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.cardview.widget.CardView

class InterceptTouchCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent) = true
}
