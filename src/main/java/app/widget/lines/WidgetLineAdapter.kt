/*
 * Lists widget lines as radio buttons and reports a tapped line through a replaceable listener.
 * Each row's id and view type are both its position, so every row has its own view type and
 * holders are never reused across positions, while onCreateViewHolder inflates the same layout
 * whatever the type.
 */
package app.widget.lines

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import app.widget.AppWidgetLine

class WidgetLineAdapter(val widgetLines: List<AppWidgetLine>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        setHasStableIds(true)
    }

    interface LineSelectListener {
        fun onLineSelected(line: AppWidgetLine)

        companion object {
            val noOpListener: LineSelectListener = object : LineSelectListener {
                override fun onLineSelected(line: AppWidgetLine) {}
            }
        }
    }

    /**
     * Starts as a listener that does nothing, so taps before one is assigned are dropped.
     */
    var selectedListener: LineSelectListener = LineSelectListener.noOpListener

    override fun getItemCount(): Int {
        return widgetLines.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WidgetLineViewHolder) {
            holder.bind(widgetLines[position])

            // The click handler is set again on every bind and reads the list at the position it
            // was bound for.
            holder.radioButton.setOnClickListener {
                selectedListener.onLineSelected(widgetLines[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_widget_line, parent, false)
        return WidgetLineViewHolder(view)
    }
}
