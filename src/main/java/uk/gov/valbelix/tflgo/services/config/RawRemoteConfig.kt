/*
 * Key-value pairs as returned by the remote configuration endpoint.
 */
package uk.gov.valbelix.tflgo.services.config

data class RawRemoteConfig(
    val items: List<RawKeyValuePair>
) {

    data class RawKeyValuePair(
        val key: String,
        val value: String
    )
}
