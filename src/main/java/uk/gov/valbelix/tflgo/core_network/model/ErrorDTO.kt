/*
 * Error body whose fields Gson fills from the JSON keys Message and Code.
 */
package uk.gov.valbelix.tflgo.core_network.model

import com.google.gson.annotations.SerializedName

data class ErrorDTO(@field:SerializedName("Message") val errorMessage: String, @field:SerializedName("Code") val errorCode: Int)
