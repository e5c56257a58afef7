/*
 * Binds a map sponsorship card: the name, an image loaded through Glide, an optional external link
 * button, a tap on the image that reports the location as a LatLng, and a main button that reports
 * a PlaceSearchItem built from the component's name and coordinates. Every tap goes to the adapter
 * listener together with the position captured at bind time. The listener fills in the distance
 * text, and the adapter's spacing becomes the header's top margin.
 */
package app.articles

import android.graphics.drawable.ColorDrawable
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
import app.ui.binding.ActionPanelBinding
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

class MapSponsorshipViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ActionPanelBinding.bind(view)

    fun bind(
        component: ArticleComponent.MapSponsorship,
        listener: ArticleAdapter.Listener,
        topPadding: Int,
        position: Int
    ) {

        binding.subtitle.text = component.name

        val requestOptions =
            DrawableTransitionOptions.with(
                DrawableUtils.createImageOptions()
            )

        Glide.with(itemView.context)
            .load(component.image)
            .placeholder(ColorDrawable(ContextCompat.getColor(itemView.context,
                ColorRes.imagePlaceholder)
            ))
            .transition(requestOptions)
            .into(binding.image)

        // external link button
        val externalLink = component.externalLink
        // externalLink is copied to a local val so the null check smart-casts inside the click
        // lambda. When it is null the button is hidden; otherwise its text and tap handler are
        // set.
        if (externalLink != null) {
            binding.secondaryButton.visibility = View.VISIBLE
            binding.secondaryButton.text = component.externalLinkTitle
            binding.secondaryButton.setOnClickListener {
                listener.onUrlClick(externalLink)
            }
        } else {
            binding.secondaryButton.visibility = View.GONE
        }

        // set on map click
        val latLng = LatLng(component.latitude, component.longitude)
        // The lambda captures the coordinates at bind time, so after recycling a tap reports
        // whichever component was bound last.
        binding.image.setOnClickListener {
            listener.onMapClick(binding.image, latLng, position)
        }

        // place card action
        binding.button.setOnClickListener {
            // The PlaceSearchItem is built only when the button is tapped, from the component's
            // name and coordinates.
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
        val firstButtonContentDescription = itemView.context.getString(StringRes.goNowDescription)
        AccessibilityViewUtils.setContentDescription(
            binding.button,
            firstButtonContentDescription
        )

        val secondButtonContentDescription = itemView.context.getString(StringRes.externalLinkDescription)
        AccessibilityViewUtils.setContentDescription(
            binding.secondaryButton,
            secondButtonContentDescription
        )

        // A Location carrying only the component's latitude and longitude, which is all that
        // showDistance receives to measure from.
        val location = Location("").apply {
            latitude = component.latitude
            longitude = component.longitude
        }
        listener.showDistance(location, binding.title)

        // The cast assumes the header's parent uses margin-capable layout params; otherwise it
        // throws ClassCastException. Assigning layoutParams back makes the view request a new
        // layout, so the new top margin takes effect.
        val param = binding.header.layoutParams as ViewGroup.MarginLayoutParams
        param.setMargins(param.leftMargin, topPadding, param.rightMargin, param.bottomMargin)
        binding.header.layoutParams = param
    }
}
