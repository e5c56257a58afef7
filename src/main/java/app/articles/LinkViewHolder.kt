package app.articles

import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.res.StringRes
import app.ui.binding2.ItemTitleBinding2
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ItemTitleBinding2.bind(view)

    /**
     * Shows a link component as underlined text that passes its url to the listener.
     */
    fun bind(component: ArticleComponent.Link, listener: ArticleAdapter.Listener, topPadding: Int) {
        binding.placeLinkText.text = component.text
        // The OR keeps the existing paint flags, and repeated binds leave the flag set only once.
        binding.placeLinkText.paintFlags = binding.placeLinkText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.placeLinkText.setOnClickListener {
            listener.onUrlClick(component.url)
        }

        // add top padding
        binding.placeLinkText.setPadding(
            binding.placeLinkText.paddingLeft,
                topPadding,
                binding.placeLinkText.paddingRight,
                binding.placeLinkText.paddingBottom
        )

        // Every link gets the same spoken description, whatever its visible text.
        val contentDescription = itemView.context.getString(StringRes.openLinkDescription)
        AccessibilityViewUtils.setContentDescription(
            binding.placeLinkText,
            contentDescription
        )
    }
}
