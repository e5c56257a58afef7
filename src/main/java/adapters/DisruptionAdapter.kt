/*
 * Shows a list of stop disruption texts, one TextView row per string. Rows are inflated from
 * item_stop_disruption and filled in bind, and ListAdapter compares each submitted list with the
 * previous one through DIFF.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import uk.gov.valbelix.tflgo.R

/**
 * One row per disruption text of a stop.
 */
class DisruptionAdapter : ListAdapter<String, DisruptionAdapter.DisruptionViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisruptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stop_disruption, parent, false)
        // The cast requires the layout's root view to be a TextView; any other root throws
        // ClassCastException here.
        return DisruptionViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: DisruptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DisruptionViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {
        fun bind(description: String) {
            textView.text = description
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<String>() {
            // Identity and content are both plain string equality. Two equal texts in one list are
            // indistinguishable, and an edited text counts as one row removed and another
            // inserted.
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
