package app.certificates

import platform.Platform
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

/** Cleans certificate chains for the handshake. */
abstract class CertificateCleaner{
    companion object Factory {
        /**
         * The current platform supplies the cleaner, so behaviour depends on which
         * Platform.instance is running.
         */
        fun buildCleaner(trustManager: X509TrustManager): app.certificates.CertificateCleaner {
            return Platform.instance.getPlatform().certificateChainCleaner(trustManager)
        }
    }

    /**
     * Returns a cleaned up certificate chain for a handshake to [hostname].
     */
    abstract fun cleanCertificateChain(chain: List<Certificate>, hostname: String): List<Certificate>
}
