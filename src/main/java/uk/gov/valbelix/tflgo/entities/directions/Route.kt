package uk.gov.valbelix.tflgo.entities.directions

data class Route(
    val legs: List<Leg>,
    val copyrights: String,
    val warnings: List<String>,
) {
    /**
     * Both endpoints come from the first leg only; an empty legs or polyline list throws
     * NoSuchElementException.
     */
    fun getEndPoint(): PolylinePoint = legs.first().polyline.last()

    fun getStartPoint(): PolylinePoint = legs.first().polyline.first()
}
