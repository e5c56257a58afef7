/*
 * Binds a promoted place tile: the title text, one spoken description that joins the title to a
 * pluralised count, a text size chosen from the system font scale, and a thumbnail loaded through
 * Glide behind a placeholder colour.
 */
package app.articles

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.DrawableUtils
import app.res.ColorRes
import app.res.DimenRes
import app.res.PluralsRes
import app.ui.binding.ItemShapeBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

class PromotedPlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val context: Context = view.context
    private val binding = ItemShapeBinding.bind(view)

    fun bind(promotedPlace: PromotedPlace, quantity: Int) {
        binding.text.text = promotedPlace.cardTitle
        // The resource system picks the plural form for quantity. Title and count are joined with
        // a comma and set on the whole item, so a screen reader reads them as one label.
        val description =
            promotedPlace.cardTitle + ", " + context.resources.getQuantityString(
                PluralsRes.promotedPlaceCount,
                quantity
            )
        itemView.contentDescription = description

        // A font scale of 1.3 or above picks the large size; for example, 1.3 gives large and 1.15
        // gives small.
        if (context.resources.configuration.fontScale >= 1.3) {
            // getDimension already returns pixels, so the size is set in PX units. Setting it in
            // the default SP unit would apply the font scale a second time.
            binding.text.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(
                    DimenRes.placeTextSizeLarge)
            )
        } else {
            binding.text.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(
                    DimenRes.placeTextSizeSmall)
            )
        }

        val requestOptions =
            DrawableTransitionOptions.with(
                DrawableUtils.createImageOptions()
            )

        Glide.with(itemView.context)
            .load(promotedPlace.cardImage)
            .placeholder(ColorDrawable(ContextCompat.getColor(itemView.context,
                ColorRes.imagePlaceholder)
            ))
            .transition(requestOptions)
            .into(binding.thumbnail)
    }
}
