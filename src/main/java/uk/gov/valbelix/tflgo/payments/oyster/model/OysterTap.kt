package uk.gov.valbelix.tflgo.payments.oyster.model

import T2.c_2

/**
 * Time stays a string; parse it before ordering or comparing taps.
 */
data class OysterTap(
	@c_2("Time")
	val time: String,
	@c_2("TapTypeId")
	val tapTypeId: Int,
	@c_2("TapTypeDescription")
	val tapTypeDescription: String,
	@c_2("LocationRoute")
	val locationRoute: String,
	@c_2("GroupName")
	val groupName: String,
	@c_2("LocationType")
	val locationType: String
)
