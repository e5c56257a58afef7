/*
 * Runs an endless carousel of promoted places inside a dialog. getItemCount reports Int.MAX_VALUE,
 * and each position is wrapped back onto the current list. Each holder colours its close and
 * action buttons from hex colour fields and fills in four text lines. It dims the cover with a
 * tinted overlay and loads the cover image through Glide. Tapping the close button dismisses the
 * owning DialogFragment. Tapping the action button passes the place's title, subtitle and article
 * to the PlaceListener. List diffs match items by id and treat contents as unchanged only when
 * both sides are the same instance.
 */
package app.articles

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.linestatus.colors.DrawableUtils
import app.linestatus.colors.ScaleAnimator
import app.core.AccessibilityViewUtils
import app.ui.binding.ShapeImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.math.roundToInt
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

class PromotedPlaceCarouselAdapter(
    private val dialogFragment: DialogFragment
) : ListAdapter<PromotedPlace, PromotedPlaceCarouselAdapter.CarouselViewHolder>(
    PlaceDiffCallback()
) {

    /**
     * This must be assigned before the action button is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: PlaceListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_promotedplace_carousel_item, parent, false)
        return CarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        // The modulo maps any carousel position onto the list; for example, with 3 places,
        // position 7 gives item 1. The list cannot be empty here, because getItemCount returns 0
        // in that case.
        val promotedPlace = getItem(position % currentList.size)
        holder.bind(promotedPlace)
        // backgroundImage serves as the close button, and tapping it only dismisses the dialog
        // fragment passed to the constructor.
        holder.binding.backgroundImage.setOnClickListener { view -> onCloseClicked(view) }
        // The touch listener scales the badge by 1.25 while it is touched, and the click listener
        // set next still handles the tap itself.
        holder.binding.badgeImage.setOnTouchListener(
            ScaleAnimator(
                holder.binding.badgeImage,
                scaleMultiplier = 1.25f
            )
        )
        // The lambda captures the place bound at this moment, so a recycled holder sends the place
        // from its latest bind.
        holder.binding.badgeImage.setOnClickListener { view -> onEditorialClicked(promotedPlace, view) }
    }

    // Endless carousel: positions wrap around the current list.
    override fun getItemCount(): Int {
        return if (currentList.isEmpty()) 0 else Int.MAX_VALUE
    }

    private fun onCloseClicked(view: View) {
        dialogFragment.dismiss()
    }

    private fun onEditorialClicked(promotedPlace: PromotedPlace, view: View) {
        listener.onPlaceSelected(promotedPlace.coverTitle, promotedPlace.coverSubtitle, promotedPlace.article)
    }

    class PlaceDiffCallback : DiffUtil.ItemCallback<PromotedPlace>() {
        override fun areItemsTheSame(
            oldItem: PromotedPlace,
            newItem: PromotedPlace
        ) = oldItem.id == newItem.id

        /**
         * Because this compares references, a new object with an unchanged id still counts as
         * changed and gets rebound.
         */
        override fun areContentsTheSame(
            oldItem: PromotedPlace,
            newItem: PromotedPlace
        ) = oldItem === newItem
    }

    class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is created once per holder and reused on every rebind.
         */
        val binding = ShapeImageBinding.bind(itemView)

        fun bind(promotedPlace: PromotedPlace) {
            // Each colour field is prefixed with "#" and parsed by Color.parseColor, which throws
            // IllegalArgumentException if the text is not a valid colour.
            val titleColor: Int =
                Color.parseColor("#${promotedPlace.coverTextColourSafe}")
            (binding.backgroundImage.background as GradientDrawable).setColor(
                Color.parseColor(
                    "#${promotedPlace.closeButtonBackgroundColourSafe}"
                )
            )
            binding.backgroundImage.drawable.setTint(
                Color.parseColor(
                    "#${promotedPlace.closeButtonIconColourSafe}"
                )
            )
            (binding.badgeImage.background as GradientDrawable).setColor(
                Color.parseColor(
                    "#${promotedPlace.tintColourSafe}"
                )
            )
            binding.badgeImage.drawable.setTint(
                Color.parseColor(
                    "#${promotedPlace.coverArrowColourSafe}"
                )
            )
            binding.actionText.text = promotedPlace.coverTitle
            binding.actionText.setTextColor(titleColor)
            // The title and the button description string are joined with no separator added here.
            binding.actionText.contentDescription =
                promotedPlace.coverTitle + itemView.context.getString(R.string.button_content_description)
            binding.bodyText.text = promotedPlace.coverSubtitle
            binding.bodyText.setTextColor(titleColor)
            binding.dateText.text = promotedPlace.coverHeadline
            binding.dateText.setTextColor(titleColor)
            binding.nameText.text = promotedPlace.coverStandfirst
            binding.nameText.setTextColor(titleColor)

            // The overlay's alpha byte comes from dimmingOverlay, taken as a fraction. For
            // example, 0.4 × 255 rounds to 102, or "66" in hex, so with a tint of "112233" the
            // result is "#66112233" in ARGB form.
            val overlayColor = String.format(
                "#%02x%s",
                (promotedPlace.dimmingOverlay * 255).roundToInt(),
                promotedPlace.tintColourSafe
            )
            binding.avatarImage.foreground = ColorDrawable(Color.parseColor(overlayColor))
            // This sets the blend mode for any tint applied to the overlay foreground.
            binding.avatarImage.foregroundTintMode = PorterDuff.Mode.SRC_ATOP

            // Glide loads the cover into avatarImage, showing a flat placeholder colour until it
            // finishes and then cross-fading to the loaded image.
            Glide.with(itemView.context)
                .load(promotedPlace.coverImage)
                .placeholder(ColorDrawable(ContextCompat.getColor(itemView.context, R.color.image_placeholder)))
                .transition(DrawableTransitionOptions.withCrossFade(DrawableUtils.createImageOptions()))
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide handle the failure in its usual way, so the
                    // placeholder or any error drawable still applies.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ) = false

                    // This forwards all arguments to onCoverLoaded, whose parameters are nullable
                    // and so accept the values unchanged.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ) = onCoverLoaded(
                        resource,
                        model,
                        target,
                        dataSource,
                        isFirstResource
                    )

                    private fun onCoverLoaded(
                        resource: Drawable,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean?
                    ): Boolean {
                        // The cover's accessibility text is set on the divider only after the
                        // image has loaded. Returning false lets Glide still place the drawable
                        // into avatarImage.
                        binding.divider.contentDescription = promotedPlace.coverImageAccessibilityText
                        return false
                    }
                })
                .into(binding.avatarImage)

            // Each icon button gets a spoken label plus a button role, so screen readers announce
            // it as an actionable control.
            binding.backgroundImage.contentDescription = itemView.context.getString(R.string.destination_close)
            AccessibilityViewUtils.setRole(
                view = binding.backgroundImage,
                role = itemView.context.getString(R.string.role_button)
            )
            binding.badgeImage.contentDescription = itemView.context.getString(R.string.destination_feedback_back)
            AccessibilityViewUtils.setRole(
                view = binding.badgeImage,
                role = itemView.context.getString(R.string.role_button)
            )
        }
    }

    interface PlaceListener {
        fun onPlaceSelected(
            title: String,
            subtitle: String,
            article: ArrayList<ArticleComponent>
        )
    }
}
