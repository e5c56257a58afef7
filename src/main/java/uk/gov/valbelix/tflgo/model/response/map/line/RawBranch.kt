/*
 * Gson fills each property from the JSON key in its SerializedName, so the "stops" key becomes
 * branchStops.
 */
package uk.gov.valbelix.tflgo.model.response.map.line

import com.google.gson.annotations.SerializedName

/**
 * findSegmentsAroundStop looks up the branch named by the first of prevBranchIds and takes its
 * last stop as the preceding neighbour.
 */
data class RawBranch(
        @SerializedName("branchId")
        val branchId: Int,
        @SerializedName("branchDepth")
        val branchDepth: Int,
        @SerializedName("nextBranchIds")
        val nextBranchIds: List<Int>,
        @SerializedName("prevBranchIds")
        val prevBranchIds: List<Int>,
        @SerializedName("stops")
        val branchStops: List<RawBranchStop>,
        @SerializedName("isDashed")
        val isDashed: Boolean)
