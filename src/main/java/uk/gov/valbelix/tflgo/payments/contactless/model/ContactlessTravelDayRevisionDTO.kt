/*
 * Gson-mapped wrapper that reads the JSON "StatementDay" object into a statement.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactlessTravelDayRevisionDTO(
    @SerializedName("StatementDay") val statement: ContactlessStatementDTO,
) : Serializable
