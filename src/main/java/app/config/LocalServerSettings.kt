package app.config

/**
 * Settings of this machine, for runs and tests against the local replacement servers. Each is
 * read from a system property first, then from the environment, and is null when neither is set,
 * so the app's own behaviour stays as it is.
 *
 * - `tflgo.apiBaseUrl` (env `TFLGO_API_BASE_URL`): the server every API address falls back to when
 *   the developer tool supplies none, e.g. `http://127.0.0.1:8080/`.
 * - `tflgo.connectivityProbe` (env `TFLGO_CONNECTIVITY_PROBE`): `host:port` that the splash
 *   connectivity check connects to instead of its default.
 * - `tflgo.signingSecret` (env `TFLGO_SIGNING_SECRET`): the secret that signs the sign-in page's
 *   id-token hint when the developer tool supplies none; at least 32 characters (HMAC-SHA256).
 */
object LocalServerSettings {

    val apiBaseUrl: String?
        get() = read("tflgo.apiBaseUrl", "TFLGO_API_BASE_URL")?.let { if (it.endsWith("/")) it else "$it/" }

    val signingSecret: String?
        get() = read("tflgo.signingSecret", "TFLGO_SIGNING_SECRET")

    /**
     * Null also when the value is not `host:port` with a numeric port.
     */
    val connectivityProbe: Pair<String, Int>?
        get() {
            val value = read("tflgo.connectivityProbe", "TFLGO_CONNECTIVITY_PROBE") ?: return null
            val host = value.substringBeforeLast(':', "")
            val port = value.substringAfterLast(':', "").toIntOrNull()
            return if (host.isNotEmpty() && port != null) host to port else null
        }

    private fun read(property: String, environmentName: String): String? =
        (System.getProperty(property) ?: System.getenv(environmentName))?.takeIf { it.isNotBlank() }
}
