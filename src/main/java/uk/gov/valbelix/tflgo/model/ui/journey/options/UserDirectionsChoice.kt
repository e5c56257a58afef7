/*
 * Mutable, parcelable start point and destination for a route, with a swap flag defaulting to
 * false and an update status.
 */
package uk.gov.valbelix.tflgo.model.ui.journey.options

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserDirectionsChoice(
    var startPoint: IJpOptionsRoutePlace,
    var destination: IJpOptionsRoutePlace,
    var shouldSwapRoute: Boolean = false,
    var updateStatus: DirectionsChoiceUpdateStatus
) : Parcelable
