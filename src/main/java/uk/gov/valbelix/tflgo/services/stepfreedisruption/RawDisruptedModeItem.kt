/*
 * Raw JSON wrapper holding the disrupted lines for one transport mode.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

data class RawDisruptedModeItem(val lines: List<RawDisruptedLine>)
