package uk.gov.valbelix.tflgo.core_network.model

import T2.c_2

/**
 * Error payload holding a message text and a numeric code, both non-null.
 */
data class ErrorDTO(@field:c_2("Message") val errorMessage: String, @field:c_2("Code") val errorCode: Int)
