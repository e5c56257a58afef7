/*
 * Binds an image component: shows its title and description in two text views, hiding each one
 * when its value is null or empty, loads the image through Glide behind a placeholder colour, and
 * applies the adapter's top spacing as padding.
 */
package app.articles

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.DrawableUtils
import app.res.ColorRes
import app.ui.binding.ArticleImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ArticleImageBinding.bind(view)

    fun bind(component: ArticleComponent.Image, topPadding: Int) {

        // Visibility is set on every bind, so a recycled holder that hid a view for an earlier
        // component shows it again.
        binding.underline.visibility =
            if (!component.title.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.underline.text = component.title

        binding.title.visibility =
            if (!component.description.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.title.text = component.description

        val requestOptions =
            DrawableTransitionOptions.with(
                DrawableUtils.createImageOptions()
            )

        // Glide ties the request to the target view, so a load on rebind replaces the earlier one.
        // The colour placeholder fills the view until the image arrives.
        Glide.with(itemView.context)
            .load(component.image)
            .placeholder(ColorDrawable(ContextCompat.getColor(itemView.context,
                ColorRes.imagePlaceholder)
            ))
            .transition(requestOptions)
            .into(binding.label)

        // add top padding
        binding.icon.setPadding(
            binding.icon.paddingLeft,
            topPadding,
            binding.icon.paddingRight,
            binding.icon.paddingBottom
        )
    }
}
