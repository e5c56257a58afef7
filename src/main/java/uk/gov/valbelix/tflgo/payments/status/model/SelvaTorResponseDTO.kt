/*
 * Top-level JSON body whose messages array Gson reads into SelvaTorDTO entries.
 */
package uk.gov.valbelix.tflgo.payments.status.model

data class SelvaTorResponseDTO(
    val messages: List<SelvaTorDTO>
)
