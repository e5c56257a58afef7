package uk.gov.valbelix.tflgo.services.timemachine.rawresponses

/**
 * One commit of the flat-data repository. Only the sha and the author's date are read.
 */
data class RawSnapShotResponse(
    val sha: String,
    val commit: RawSnapShotCommit?
)

data class RawSnapShotCommit(
    val author: RawSnapShotAuthor?
)

data class RawSnapShotAuthor(
    val date: String?
)
