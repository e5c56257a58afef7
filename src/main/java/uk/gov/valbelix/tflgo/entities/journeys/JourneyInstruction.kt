/*
 * Instruction record where summary, detail and step list may each be null.
 */
package uk.gov.valbelix.tflgo.entities.journeys

data class JourneyInstruction(
    val summary: String?,
    val detailed: String?,
    val steps: List<JourneyInstructionStepItem>?,
)
