/*
 * Draws stop markers for a ClusterManager and hides every cluster. Below zoom 14, any cluster is
 * rendered as a hidden, iconless marker, so grouped stops disappear instead of showing a count
 * bubble. At zoom 14 or more, each item is drawn alone. Its icon is set in two steps: first from
 * the marker type's options before rendering, then from the style image once the marker exists.
 * Every item given to this renderer must be a MapStopItem, because the casts throw otherwise.
 */
package app.ui.nearby

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * StopClusterRenderer to be used with the [ClusterManager] for Google Maps
 */
@Suppress("DEPRECATION")
class StopClusterRenderer(private val context: Context, private val map: GoogleMap, clusterManager: ClusterManager<ClusterItem>)
    : DefaultClusterRenderer<ClusterItem>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(clusterItem: ClusterItem, markerOptions: MarkerOptions) {
        applyItemMarkerOptions(clusterItem as MapStopItem, markerOptions)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<ClusterItem>, markerOptions: MarkerOptions) {
        // Clusters are hidden both before and after rendering, so they never show even if the
        // library reuses a marker.
        markerOptions.visible(false) // hide clusters
        markerOptions.icon(null)
    }

    override fun onClusterItemRendered(clusterItem: ClusterItem, marker: Marker) {
        applyItemMarker(clusterItem as MapStopItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<ClusterItem>, marker: Marker) {
        marker.isVisible = false
        marker.setIcon(null)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<ClusterItem>): Boolean {
        val cameraPosition = map.cameraPosition
        // This takes the place of the default size check: at zoom 13.5 any cluster, even of two
        // items, is grouped and hidden, while at 14.0 it is not.
        return cameraPosition.zoom < 14f
    }

    /**
     * Full marker options are built from the marker type, but only their icon is kept.
     */
    protected fun applyItemMarkerOptions(clusterItem: MapStopItem, markerOptions: MarkerOptions) {
        markerOptions.icon(
            clusterItem.sliceMarker.getMarkerType().createMarkerOptions(
                context,
                clusterItem.position
            ).icon
        )
    }

    protected fun applyItemMarker(clusterItem: MapStopItem, marker: Marker) {
        // The icon is set again on the live marker, because a reused marker may still carry
        // another item's icon.
        marker.setIcon(clusterItem.sliceMarker.getMarkerType().style.image.toBitmapDescriptor(context))
    }
}
