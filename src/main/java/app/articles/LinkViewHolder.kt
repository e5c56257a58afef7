/*
 * Binds a link component as underlined text that reports its URL to the adapter listener when
 * tapped, with the adapter's top spacing and a fixed accessibility description.
 */
package app.articles

import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.res.StringRes
import app.ui.binding.ArticleLinkBinding
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ArticleLinkBinding.bind(view)

    fun bind(component: ArticleComponent.Link, listener: ArticleAdapter.Listener, topPadding: Int) {
        binding.message.text = component.text
        // OR-ing in the flag keeps the other paint flags, and repeated binds are harmless because
        // setting a bit that is already set changes nothing.
        binding.message.paintFlags = binding.message.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.message.setOnClickListener {
            listener.onUrlClick(component.url)
        }

        // add top padding
        binding.message.setPadding(
            binding.message.paddingLeft,
                topPadding,
                binding.message.paddingRight,
                binding.message.paddingBottom
        )

        // Every link gets the same description; the link's own text is not part of it.
        val contentDescription = itemView.context.getString(StringRes.openLinkDescription)
        AccessibilityViewUtils.setContentDescription(
            binding.message,
            contentDescription
        )
    }
}
