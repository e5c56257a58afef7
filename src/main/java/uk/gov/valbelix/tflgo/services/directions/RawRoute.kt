package uk.gov.valbelix.tflgo.services.directions

data class RawRoute(
        val legs : List<RawLeg>,
        val copyrights: String,
        val warnings: List<String>)
