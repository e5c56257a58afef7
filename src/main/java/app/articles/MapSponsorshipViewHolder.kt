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
import app.search3.PlaceSearchItem
import app.ui.binding2.ActionPanelBinding
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import imagetransition.ImageTransition
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

/**
 * Shows a sponsored map component: like MapViewHolder, plus an optional external link.
 */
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
            ImageTransition.create(
                DrawableUtils.createImageOptions()
            )

        Glide.with(itemView.context)
            .load(component.image)
            .placeholder(ColorDrawable(ContextCompat.getColor(itemView.context,
                ColorRes.imagePlaceholder)
            ))
            .transition(requestOptions)
            .into(binding.containerMapView)

        // external link button
        val externalLink = component.externalLink
        if (externalLink != null) {
            binding.linkName.visibility = View.VISIBLE
            binding.linkName.text = component.externalLinkTitle
            binding.linkName.setOnClickListener {
                listener.onUrlClick(externalLink)
            }
        } else {
            // The click listener from an earlier bind stays attached, but the hidden view cannot
            // be clicked.
            binding.linkName.visibility = View.GONE
        }

        // set on map click
        val latLng = LatLng(component.latitude, component.longitude)
        binding.containerMapView.setOnClickListener {
            listener.onMapClick(binding.containerMapView, latLng, position)
        }

        // place card action
        binding.goNowButton.setOnClickListener {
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
            binding.goNowButton,
            firstButtonContentDescription
        )

        // The link's description is set even when the link view is hidden.
        val secondButtonContentDescription = itemView.context.getString(StringRes.externalLinkDescription)
        AccessibilityViewUtils.setContentDescription(
            binding.linkName,
            secondButtonContentDescription
        )

        // This Location only carries the coordinates to showDistance, which writes into
        // placeLocationDistance.
        val location = Location("").apply {
            latitude = component.latitude
            longitude = component.longitude
        }
        listener.showDistance(location, binding.placeLocationDistance)

        // The spacing goes into the top margin. Assigning layoutParams back makes the change take
        // effect.
        val param = binding.placeLayout.layoutParams as ViewGroup.MarginLayoutParams
        param.setMargins(param.leftMargin, topPadding, param.rightMargin, param.bottomMargin)
        binding.placeLayout.layoutParams = param
    }
}
