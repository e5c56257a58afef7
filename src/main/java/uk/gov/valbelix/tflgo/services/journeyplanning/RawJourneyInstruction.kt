/*
 * Holds summary text, detailed text and step items for an instruction, and any of them may be
 * null.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawJourneyInstruction(
        val summary: String?,
        val detailed: String?,
        val steps: List<RawJourneyInstructionStepItem>?
)
