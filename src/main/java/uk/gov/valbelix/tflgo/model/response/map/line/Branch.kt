/*
 * Gson model of one line-map branch: its id, the ids of the branches linked before and after it,
 * and its stops.
 */
package uk.gov.valbelix.tflgo.model.response.map.line

import com.google.gson.annotations.SerializedName

data class Branch(
    @SerializedName("branchId")
    val branchId: Int,
    @SerializedName("nextBranchIds")
    val nextBranchIds: List<Int>,
    @SerializedName("prevBranchIds")
    val prevBranchIds: List<Int>,
    @SerializedName("stops")
    val branchStops: List<RawBranchStop>)
