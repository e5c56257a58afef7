package app.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.logging.Logger2
import java.util.Arrays

object PackageSignatureChecker {
    private fun signaturesMatch(context: Context, pkg1: String, pkg2: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getPackageInfo throws NameNotFoundException if the package is missing, and nothing
            // here catches it.
            val sigs1 = context.packageManager.getPackageInfo(
                pkg1,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
            val sigs2 =
                context.packageManager.getPackageInfo(
                    pkg2,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            // Only matching signer shapes are compared. Multi-signer packages compare their
            // current signers, single-signer packages compare their whole certificate history
            // including rotations, and mixed shapes never match.
            if (sigs1.signingInfo.hasMultipleSigners() && sigs2.signingInfo.hasMultipleSigners()) {
                Arrays.equals(
                    sigs1.signingInfo.apkContentsSigners,
                    sigs2.signingInfo.apkContentsSigners
                )
            } else if (!sigs1.signingInfo.hasMultipleSigners() && !sigs2.signingInfo.hasMultipleSigners()) {
                Arrays.equals(
                    sigs1.signingInfo.signingCertificateHistory,
                    sigs2.signingInfo.signingCertificateHistory
                )
            } else {
                false
            }
        } else {
            val sigs1 = context.packageManager.getPackageInfo(pkg1, PackageManager.GET_SIGNATURES)
            val sigs2 =
                context.packageManager.getPackageInfo(pkg2, PackageManager.GET_SIGNATURES)

            Arrays.equals(sigs1.signatures, sigs2.signatures)
        }
    }

    fun hasMatchingSignatures(context: Context): Boolean {
        // Returns false when no provider with this authority is installed. Otherwise it logs the
        // result.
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
