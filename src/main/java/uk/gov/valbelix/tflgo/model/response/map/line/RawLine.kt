/*
 * findSegmentsAroundStop searches these branches by branchId; dashParameters may be null.
 */
package uk.gov.valbelix.tflgo.model.response.map.line

data class RawLine(
        val name: String,
        val apiId: String,
        val layerDepth: Int,
        val keylineStyle: String,
        val branches: List<RawBranch>,
        val dashParameters: DashParameters?)
