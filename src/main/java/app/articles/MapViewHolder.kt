/*
 * Binds a map card: the name, a map image loaded through Glide into a view that is hidden if the
 * load fails, a tap on that image that reports a LatLng, and a button that reports a
 * PlaceSearchItem built from the component's name and coordinates. Each tap goes to the adapter
 * listener with the position captured at bind time. The listener fills in the distance text, and
 * the adapter's spacing is applied as the icon view's top margin.
 */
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
import app.search.PlaceSearchItem
import app.ui.binding.ArticleMapBinding
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

class MapViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Unlike the bindings in the other holders, this one is public, so code outside the holder can
     * reach these views.
     */
    val binding = ArticleMapBinding.bind(view)

    fun bind(
        component: ArticleComponent.Map,
        listener: ArticleAdapter.Listener,
        topPadding: Int,
        position: Int
    ) {

        binding.label.text = component.name

        val requestOptions =
            DrawableTransitionOptions.with(
                DrawableUtils.createImageOptions()
            )

        binding.leadingIcon.visibility = View.VISIBLE
        Glide.with(itemView.context)
            .load(component.image)
            .listener(object : RequestListener<Drawable> {
                // Hides the map container when the image fails. Bind shows it again before each
                // load, so a recycled holder does not keep a container hidden by an earlier
                // failure.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide continue its usual failure handling on the target
                    // once the view is hidden.
                    binding.leadingIcon.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves Glide to set the drawable on the view itself; this
                    // callback only undoes a hide.
                    binding.leadingIcon.visibility = View.VISIBLE
                    return false
                }
            })
            .placeholder(ColorDrawable(ContextCompat.getColor(itemView.context,
                ColorRes.imagePlaceholder)
            ))
            .transition(requestOptions)
            .into(binding.leadingIcon)

        // set on map click
        val latLng = LatLng(component.latitude, component.longitude)
        binding.leadingIcon.setOnClickListener {
            // The view passed along is the tapped image, together with the bind-time coordinates
            // and position.
            listener.onMapClick(binding.leadingIcon, latLng, position)
        }

        // place card action
        binding.trailingButton.setOnClickListener {
            // Built at tap time from the component's name and coordinates, using the same
            // constructor arguments as MapSponsorshipViewHolder.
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
            binding.trailingButton,
            contentDescription
        )

        // A Location carrying only the component's coordinates, used as the point for the distance
        // that the listener shows.
        val location = Location("").apply {
            latitude = component.latitude
            longitude = component.longitude
        }
        // showDistance writes into binding.action; the holder sets no distance text of its own.
        listener.showDistance(location, binding.action)

        // Top spacing goes into the icon's top margin and the other margins are kept. Setting
        // layoutParams back requests a layout so the change shows.
        val param = binding.icon.layoutParams as ViewGroup.MarginLayoutParams
        param.setMargins(param.leftMargin, topPadding, param.rightMargin, param.bottomMargin)
        binding.icon.layoutParams = param
    }
}
