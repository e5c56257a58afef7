/*
 * Indexes CA certificates by subject name and finds which one signed a given certificate by
 * matching its issuer name and then checking the signature.
 */
package app.certificates

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * A set of trusted root CA certificates.
 */
class TrustedIssuerCertificates(vararg caCerts: X509Certificate) : IssuerCertificateFinder {
    private val issuersToCertificates: Map<X500Principal, Set<X509Certificate>>

    init {
        // Several certificates may share a subject, so each name maps to a set.
        val map = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
        for (caCert in caCerts) {
            val subject = caCert.subjectX500Principal
            val subjectCaCerts = map.getOrPut(subject) { mutableSetOf() }
            subjectCaCerts.add(caCert)
        }
        issuersToCertificates = map
    }

    override fun findIssuerCertificate(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        // An issuer name with no CA certificates returns null without any signature check.
        val subjectCaCerts = issuersToCertificates[issuer] ?: return null
        var signedByCert: X509Certificate? = null
        // The first certificate whose public key verifies the signature wins; if none verifies,
        // null is returned.
        for (potentialIssuerCert in subjectCaCerts) {
            try {
                cert.verify(potentialIssuerCert.publicKey)
                signedByCert = potentialIssuerCert
                break
            } catch (e: Exception) {
                // this is expected if the signature is not verified
            }
        }

        return signedByCert
    }

    /**
     * Equality compares the whole subject-to-certificates map.
     */
    override fun equals(other: Any?): Boolean         =
            other === this ||
            other is TrustedIssuerCertificates && other.issuersToCertificates == issuersToCertificates

    override fun hashCode() = issuersToCertificates.hashCode()
}
