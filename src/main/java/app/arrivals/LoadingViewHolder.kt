/*
 * Row holder that binds a text layout and shows one of two string resources as its title,
 * depending on whether a load is running.
 */
package app.arrivals

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextLayoutBinding
import app.res.ResIdsFour

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = TextLayoutBinding.bind(view)

    /**
     * In either state the row stays visible; only the title string differs.
     */
    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.titleText.text = itemView.context.getString(ResIdsFour.loadingStateTitle)
            binding.layout.visibility = View.VISIBLE
        } else {
            binding.titleText.text = itemView.context.getString(ResIdsFour.idleStateTitle)
            binding.layout.visibility = View.VISIBLE
        }
    }
}
