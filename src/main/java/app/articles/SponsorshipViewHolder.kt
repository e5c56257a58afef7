/*
 * Binds a sponsorship block: an image loaded through Glide with its own placeholder colour, the
 * component's text, the adapter's top spacing as padding, and a tap on the content area that
 * reports the URL to the listener when one is present.
 */
package app.articles

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.DrawableUtils
import app.res.ColorRes
import app.ui.binding.TextImageLayoutBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

class SponsorshipViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = TextImageLayoutBinding.bind(view)

    fun bind(component: ArticleComponent.Sponsorship, listener: ArticleAdapter.Listener, topPadding: Int) {

        val requestOptions =
            DrawableTransitionOptions.with(
                DrawableUtils.createImageOptions()
            )

        // Uses sponsorshipPlaceholder rather than the imagePlaceholder colour that the other
        // article holders use.
        Glide.with(itemView.context)
            .load(component.image)
            .placeholder(ColorDrawable(ContextCompat.getColor(itemView.context,
                ColorRes.sponsorshipPlaceholder)
            ))
            .transition(requestOptions)
            .into(binding.imageView)

        // url handling
        val url = component.url
        // A click listener is attached only when url is non-null. It is cleared when it is
        // null.
        if (url != null) {
            binding.contentLayout.setOnClickListener {
                listener.onUrlClick(url)
            }
        } else {
            // Clearing the listener does not reset clickability, so isClickable is also set to
            // false. Otherwise a holder that earlier showed a component with a URL would still
            // take touches.
            binding.contentLayout.setOnClickListener(null)
            binding.contentLayout.isClickable = false
        }

        binding.textView.text = component.text

        // add top padding
        binding.contentLayout.setPadding(
            binding.contentLayout.paddingLeft,
            topPadding,
            binding.contentLayout.paddingRight,
            binding.contentLayout.paddingBottom
        )
    }
}
