/*
 * Feeds a RecyclerView with an article's components, one row per component. getItemViewType maps
 * each ArticleComponent subtype to a fixed integer. onCreateViewHolder inflates the layout and
 * holder for that integer. onBindViewHolder then gives the holder's bind the component, a computed
 * top spacing and, for interactive rows, the shared listener. All three methods must keep the same
 * pairing of integer and subtype, because onBindViewHolder casts the component according to the
 * holder type it gets back. Taps and distance display go out through the Listener interface rather
 * than being handled here.
 */
package app.articles

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.journey.legs.PlaceholderViewHolder
import app.res.DimenRes
import app.res.LayoutRes
import app.search.PlaceSearchItem
import com.google.android.gms.maps.model.LatLng
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

/**
 * Holds the list by reference and only reads it, so whoever changes the list must notify the
 * adapter through the usual RecyclerView calls.
 */
class ArticleAdapter(private val components: ArrayList<ArticleComponent>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    /**
     * Must be assigned before any map, map sponsorship, sponsorship or link row is bound, because
     * those bind branches read it and reading an unassigned lateinit property throws. Text, image
     * and title rows never touch it.
     */
    lateinit var listener: Listener

    override fun getItemCount(): Int {
        return components.size
    }

    /**
     * Codes 0 to 6 here must match the branches of onCreateViewHolder. A mismatch would pair a
     * component with the wrong holder, and the cast in onBindViewHolder would fail with
     * ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        val component = components[position]
        return when (component) {
            is ArticleComponent.Text -> 0
            is ArticleComponent.Image -> 1
            is ArticleComponent.Map -> 2
            is ArticleComponent.MapSponsorship -> 3
            is ArticleComponent.Sponsorship -> 4
            is ArticleComponent.Title -> 5
            is ArticleComponent.Link -> 6
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. Any code
     * other than 0 to 6 falls through to a placeholder row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(LayoutRes.articleText, parent, false)
                TextViewHolder(inflatedView)
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(LayoutRes.articleImage, parent, false)
                ImageViewHolder(inflatedView)
            }
            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(LayoutRes.articleMap, parent, false)
                MapViewHolder(inflatedView)
            }
            3 -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(LayoutRes.articleMapSponsorship, parent, false)
                MapSponsorshipViewHolder(inflatedView)
            }
            4 -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(LayoutRes.articleSponsorship, parent, false)
                SponsorshipViewHolder(inflatedView)
            }
            5 -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(LayoutRes.articleTitle, parent, false)
                TitleViewHolder(inflatedView)
            }
            6 -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(LayoutRes.articleLink, parent, false)
                LinkViewHolder(inflatedView)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(LayoutRes.placeholderItem, parent, false)
                PlaceholderViewHolder(inflatedView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Spacing comes from a dimension resource in pixels and is truncated to an Int, so 12.75
        // px becomes 12.
        var topPadding = holder.itemView.resources.getDimension(DimenRes.articleItemSpacing).toInt()
        val component = components[position]

        // no top padding when the previous component is a title
        if (components.getOrNull(position - 1) is ArticleComponent.Title) {
            // getOrNull returns null for position 0, so the first row keeps the full spacing. For
            // example, a Text at index 3 that follows a Title at index 2 gets 0.
            topPadding = 0
        }

        // Branches on the holder rather than the component, so each cast below relies on
        // getItemViewType having chosen the holder for this component. A holder type not listed
        // here, such as the placeholder, is left unbound.
        when (holder) {
            is TextViewHolder -> {
                holder.bind(component as ArticleComponent.Text, topPadding)
            }
            is ImageViewHolder -> {
                holder.bind(component as ArticleComponent.Image, topPadding)
            }
            is MapViewHolder -> {
                // Map rows also receive the adapter position, which the holder captures in its tap
                // callbacks.
                holder.bind(component as ArticleComponent.Map, listener, topPadding, position)
            }
            is MapSponsorshipViewHolder -> {
                holder.bind(
                    component as ArticleComponent.MapSponsorship,
                    listener,
                    topPadding,
                    position
                )
            }
            is SponsorshipViewHolder -> {
                holder.bind(component as ArticleComponent.Sponsorship, listener, topPadding)
            }
            is TitleViewHolder -> {
                holder.bind(component as ArticleComponent.Title, topPadding)
            }
            is LinkViewHolder -> {
                holder.bind(component as ArticleComponent.Link, listener, topPadding)
            }
        }
    }

    /**
     * Callbacks the holders invoke. showDistance is handed the TextView to fill, so the
     * implementer writes the distance text, not the holder.
     */
    interface Listener {

        fun onPlaceSelected(placeSearchItem: PlaceSearchItem, position: Int)

        fun onUrlClick(url: String)

        fun showDistance(location: Location, v: TextView)

        fun onMapClick(view: View, latLng: LatLng, position: Int)
    }
}
