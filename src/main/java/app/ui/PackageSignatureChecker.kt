/*
 * Checks whether the app that provides a content provider under a fixed authority is signed with
 * the same certificates as this app, and logs the outcome. The provider is resolved to its package
 * name, then signaturesMatch reads both packages' signing data through PackageManager, choosing
 * the API by platform version. If no provider is found, the result is false.
 */
package app.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import logging.Logger2
import java.util.Arrays

object PackageSignatureChecker {
    private fun signaturesMatch(context: Context, pkg1: String, pkg2: String): Boolean {
        // From API 28, signingInfo is used; older versions fall back to the GET_SIGNATURES array.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val sigs1 = context.packageManager.getPackageInfo(
                pkg1,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
            val sigs2 =
                context.packageManager.getPackageInfo(
                    pkg2,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            // A package that reports no signing details cannot be compared, so it never matches.
            val info1 = sigs1.signingInfo ?: return false
            val info2 = sigs2.signingInfo ?: return false
            // Two multi-signer packages compare their current signer sets, two single-signer
            // packages compare their full certificate history including rotations, and a mix of
            // one of each never matches.
            if (info1.hasMultipleSigners() && info2.hasMultipleSigners()) {
                Arrays.equals(
                    info1.apkContentsSigners,
                    info2.apkContentsSigners
                )
            } else if (!info1.hasMultipleSigners() && !info2.hasMultipleSigners()) {
                Arrays.equals(
                    info1.signingCertificateHistory,
                    info2.signingCertificateHistory
                )
            } else {
                false
            }
        } else {
            val sigs1 = context.packageManager.getPackageInfo(pkg1, PackageManager.GET_SIGNATURES)
            val sigs2 =
                context.packageManager.getPackageInfo(pkg2, PackageManager.GET_SIGNATURES)

            // Arrays.equals needs the same signatures in the same order.
            Arrays.equals(sigs1.signatures, sigs2.signatures)
        }
    }

    fun hasMatchingSignatures(context: Context): Boolean {
        return context.packageManager.resolveContentProvider(
            "uk.gov.valbelix.tflgo.devtool.config",
            0
        )?.let { info ->
            signaturesMatch(context, info.packageName, context.packageName).also { match ->
                Logger2.log(
                    "Signatures of ${info.packageName} and ${context.packageName} are ${
                        if (match) "EQUAL" else "NOT EQUAL"
                    }"
                )
            }
        } ?: false
    }
}
