/*
 * Binds a journey card whose inner list shows route numbers through its own RouteNumberAdapter.
 * The adapter and a non-scrolling flexbox layout manager are wired to the list once in init. When
 * binding the card, callers then only pass data to routeAdapter.
 */
package app.nearby.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.JourneyCardBinding
import com.google.android.flexbox.FlexboxLayoutManager
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager

class RouteNumbersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val layoutManager: FlexboxLayoutManager
    val binding = JourneyCardBinding.bind(view)
    val routeAdapter = RouteNumberAdapter()

    init {
        val context = itemView.context
        layoutManager = createNonScrollingFlexboxLayoutManager(context)
        layoutManager.setFlexDirection(0)
        layoutManager.setJustifyContent(0)
        layoutManager.setFlexWrap(1)

        binding.listView.adapter = routeAdapter
        binding.listView.layoutManager = layoutManager
    }
}
