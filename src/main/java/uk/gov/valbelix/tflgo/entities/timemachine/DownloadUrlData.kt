/*
 * Groups three strings, token, fileName and commitHash, carried inside TimeMachineFile.
 */
package uk.gov.valbelix.tflgo.entities.timemachine

data class DownloadUrlData(
    val token: String,
    val fileName: String,
    val commitHash: String
)
