/*
 * Holds one arrivals card's view binding and sets up its two nested lists. The primary list shows
 * stops through SyraRioAdapter, and the secondary list shows route numbers through
 * RouteNumberAdapter in a flexbox layout. Both adapters are public, so the bind code can feed them
 * new data on each rebind without rebuilding the lists.
 */
package app.nearby.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InterceptCardBinding
import com.google.android.flexbox.FlexboxLayoutManager
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingLinearLayoutManager

class ArrivalsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView = view
    val binding = InterceptCardBinding.bind(view)
    val stopAdapter = SyraRioAdapter()
    val routeAdapter = RouteNumberAdapter()
    /**
     * Built once per holder, so the flex settings applied in init stay in place for every later
     * rebind of this recycled holder.
     */
    private val flexLayoutManager: FlexboxLayoutManager =
        createNonScrollingFlexboxLayoutManager(itemView.context)

    init {
        binding.primaryList.adapter = stopAdapter
        binding.primaryList.layoutManager =
            createNonScrollingLinearLayoutManager(rootView.context)

        // The layout settings are applied here, before the manager is attached to the secondary
        // list below.
        flexLayoutManager.setFlexDirection(0)
        flexLayoutManager.setJustifyContent(0)
        flexLayoutManager.setFlexWrap(1)

        binding.secondaryList.adapter = routeAdapter
        binding.secondaryList.layoutManager = flexLayoutManager
    }

}
