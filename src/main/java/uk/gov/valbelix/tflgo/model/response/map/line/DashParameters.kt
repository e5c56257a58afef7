/*
 * Pairs a width ratio with a list of float pattern values; RawLine holds one optionally.
 */
package uk.gov.valbelix.tflgo.model.response.map.line

data class DashParameters(val widthRatio: Float, val pattern: List<Float>)
