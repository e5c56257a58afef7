package app.nearby.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.InterceptCardBinding
import com.google.android.flexbox.FlexboxLayoutManager
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingLinearLayoutManager

/**
 * Both adapters are created once per holder and reused each time the holder is bound to another
 * stop.
 */
class ArrivalsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView = view
    val binding = InterceptCardBinding.bind(view)
    val stopAdapter = NearbyStopArrivalsAdapter()
    val routeAdapter = RouteNumberAdapter()
    /**
     * The flexbox manager lets route chips wrap onto several lines inside the card.
     */
    private val flexLayoutManager: FlexboxLayoutManager =
        itemView.context.createNonScrollingFlexboxLayoutManager()

    init {
        binding.arrivalsList.adapter = stopAdapter
        binding.arrivalsList.layoutManager =
            rootView.context.createNonScrollingLinearLayoutManager()

        flexLayoutManager.setFlexDirection(0)
        flexLayoutManager.setJustifyContent(0)
        flexLayoutManager.setFlexWrap(1)

        binding.routeList.adapter = routeAdapter
        binding.routeList.layoutManager = flexLayoutManager
    }

}
