/*
 * Gson-mapped record of one contactless tap, with JSON keys set by the SerializedName annotations.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactlessTap(
    @SerializedName("CorrectionType") val correctionType: Int,
    @SerializedName("Description") val description: String,
    @SerializedName("ModeType") val modeType: Int,
    @SerializedName("RevenueInspectionReference") val revenueInspectionReference: Any,
    @SerializedName("Time") val time: String,
    @SerializedName("TransportType") val transportType: Int,
    @SerializedName("ValidationType") val validationType: Int,
    @SerializedName("ValidationTypeDescription") val validationTypeDescription: String
) : Serializable
