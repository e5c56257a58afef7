package uk.gov.valbelix.tflgo.view.ui.map

import androidx.recyclerview.widget.RecyclerView

class ScrollSettleListener(private val activity: MapActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Acts only once scrolling settles to idle, calling removeOnScrollListener with itself before snapping.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.removeOnScrollListener(this)
            activity.snapToCard(recyclerView)
        }
    }
}
