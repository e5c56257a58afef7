/*
 * Holds one bus stop row in the arrivals layout. It binds the row views, attaches an arrivals
 * adapter to firstList with a non-scrolling linear layout manager, and attaches a route-number
 * adapter to secondList with a non-scrolling flexbox layout manager. Both adapters are created
 * once per holder and reused when RecyclerView recycles it. SyraRioAdapter's arrivals binding
 * fills them for each stop.
 */
package app.syrario

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.nearby.adapter.RouteNumberAdapter
import app.ui.binding.TabbedFeedBinding
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingLinearLayoutManager

class BusStopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view
    val binding = TabbedFeedBinding.bind(view)
    val arrivalsAdapter = BusStopsListAdapter()
    val routesAdapter = RouteNumberAdapter()

    /**
     * The flexbox manager is kept as a field so the init block can set its flex options before
     * attaching it to secondList.
     */
    private val layoutManager = createNonScrollingFlexboxLayoutManager(view.context)

    init {
        binding.firstList.adapter = arrivalsAdapter
        binding.firstList.layoutManager = createNonScrollingLinearLayoutManager(view.context)

        layoutManager.apply {
            setFlexDirection(0)
            setJustifyContent(0)
            setFlexWrap(1)
        }

        binding.secondList.adapter = routesAdapter
        binding.secondList.layoutManager = layoutManager
    }
}
