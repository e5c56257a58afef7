package app.articles

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.linestatus.colors.DrawableUtils
import app.res.ColorRes
import app.res.StringRes
import app.search3.PlaceSearchItem
import app.ui.binding2.ItemActionsBinding2
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import imageengine.ImageLoadException
import imagerequest.ImageRequestListener
import imagesource.ImageDataSource
import imagetarget.ImageTarget
import imagetransition.ImageTransition
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

/**
 * Shows a map component: an image, a button that chooses the place, and the distance to it.
 */
class MapViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val binding = ItemActionsBinding2.bind(view)

    fun bind(
        component: ArticleComponent.Map,
        listener: ArticleAdapter.Listener,
        topPadding: Int,
        position: Int
    ) {

        binding.subtitle.text = component.name

        val requestOptions =
            ImageTransition.create(
                DrawableUtils.createImageOptions()
            )

        Glide.with(itemView.context)
            .load(component.image)
            .listener(object : ImageRequestListener<Drawable> {
                // Hides the map container when the image fails. The success callback shows it
                // again, so a recycled holder does not keep a container hidden by an earlier
                // failure.
                override fun onLoadFailed(
                    e: ImageLoadException?,
                    model: Any?,
                    target: ImageTarget<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.containerMapView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: ImageTarget<Drawable>?,
                    dataSource: ImageDataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.containerMapView.visibility = View.VISIBLE
                    return false
                }
            })
            .placeholder(ColorDrawable(ContextCompat.getColor(itemView.context,
                ColorRes.imagePlaceholder)
            ))
            .transition(requestOptions)
            .into(binding.containerMapView)

        // set on map click
        val latLng = LatLng(component.latitude, component.longitude)
        // The click hands over the container view and the component's coordinates, so the listener
        // can act on that view.
        binding.containerMapView.setOnClickListener {
            listener.onMapClick(binding.containerMapView, latLng, position)
        }

        // place card action
        binding.goNowButton.setOnClickListener {
            // The item is built when the button is clicked, from the component captured at bind
            // time. component.name fills two of its fields.
            listener.onPlaceSelected(
                PlaceSearchItem(
                    "1",
                    Coordinates(component.latitude, component.longitude),
                    component.name,
                    "",
                    component.name,
                    ""
                ),
                position
            )
        }
        val contentDescription = itemView.context.getString(StringRes.goNowDescription)
        AccessibilityViewUtils.setContentDescription(
            binding.goNowButton,
            contentDescription
        )

        // This Location only carries the coordinates to showDistance, which writes into
        // placeLocationDistance.
        val location = Location("").apply {
            latitude = component.latitude
            longitude = component.longitude
        }
        listener.showDistance(location, binding.placeLocationDistance)

        // This card spaces itself with its top margin instead of padding. Assigning layoutParams
        // back makes the margin change take effect.
        val param = binding.placeLayout.layoutParams as ViewGroup.MarginLayoutParams
        param.setMargins(param.leftMargin, topPadding, param.rightMargin, param.bottomMargin)
        binding.placeLayout.layoutParams = param
    }
}
