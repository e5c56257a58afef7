/*
 * Reads the errorCode field of a JSON error body with Gson and maps it through
 * ApiErrorCode.fromCode; an empty body gives UnknownCode without parsing.
 */
package app.error

import com.google.gson.Gson
import uk.gov.valbelix.tflgo.core_network.model.ErrorDTO

class ErrorParser {
    private val gson = Gson()
    fun parse(errorBodyJson: String): ApiErrorCode {
        if (errorBodyJson.isEmpty()) return ApiErrorCode.UnknownCode
        val error = gson.fromJson(errorBodyJson, ErrorDTO::class.java)
        return ApiErrorCode.fromCode(error.errorCode)
    }
}
