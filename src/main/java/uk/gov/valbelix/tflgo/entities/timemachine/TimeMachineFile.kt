/*
 * File descriptor with name, path, sha, size, fileType, downloadUrl and a nested DownloadUrlData.
 */
package uk.gov.valbelix.tflgo.entities.timemachine

data class TimeMachineFile(
    val name: String,
    val path: String,
    val sha: String,
    val size: Int,
    val downloadUrl: String,
    val fileType: String,
    val downloadUrlData: DownloadUrlData
)
