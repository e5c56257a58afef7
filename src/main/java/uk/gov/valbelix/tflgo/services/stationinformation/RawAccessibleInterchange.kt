package uk.gov.valbelix.tflgo.services.stationinformation

/**
 * Step-free interchange from a platform to one line, with each platform of that line it reaches.
 */
data class RawAccessibleInterchange(
    val lineId: String,
    val platforms: List<RawInterchangePlatform>,
)

/**
 * interchangeDistance stays raw text; vehicleAccess tells whether the vehicle is reached step-free.
 */
data class RawInterchangePlatform(
    val platformNumber: String,
    val cardinalDirection: String,
    val vehicleAccess: Boolean,
    val hasInterchangeViaStreet: Boolean,
    val interchangeDistance: String?,
    val platformNaptanId: String,
)
