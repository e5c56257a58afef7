/*
 * Row holder that reports taps on the whole row to the adapter's listener, passing along the bound
 * StopPointLine. bind replaces the click listener on each call, so a recycled row reports the item
 * it currently shows.
 */
package app.arrivals

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ReminderBinding
import uk.gov.valbelix.tflgo.entities.StopPointLine

class StopPointLineViewHolder(
    private val listener: TorreLinAdapter.TorreLinClickListener,
    view: View
) : RecyclerView.ViewHolder(view) {

    private val binding = ReminderBinding.bind(view)

    private fun handleClick(stopPointLine: StopPointLine, view: View) {
        listener.onStopPointLineClick(stopPointLine)
    }

    fun bind(stopPointLine: StopPointLine) {
        itemView.setOnClickListener { view ->
            handleClick(
                stopPointLine,
                view
            )
        }
    }
}
