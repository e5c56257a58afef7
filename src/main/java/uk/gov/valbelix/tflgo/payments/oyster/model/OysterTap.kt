/*
 * Describes one Oyster tap as Gson reads it from PascalCase JSON keys; Serializable lets Java
 * serialization write it, and Time stays unparsed text.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OysterTap(
	@SerializedName("Time")
	val time: String,
	@SerializedName("TapTypeId")
	val tapTypeId: Int,
	@SerializedName("TapTypeDescription")
	val tapTypeDescription: String,
	@SerializedName("LocationRoute")
	val locationRoute: String,
	@SerializedName("GroupName")
	val groupName: String,
	@SerializedName("LocationType")
	val locationType: String
) : Serializable
