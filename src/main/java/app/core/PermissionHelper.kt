/*
 * Checks and requests runtime permissions for activities and fragments, routing the outcome to a
 * granted, rejected or previously-rejected callback. A host implements PermissionRequestHost,
 * creates its launcher with registerForPermissionResults and owns the pendingRequests map. A
 * request succeeds at once if every permission is already granted. If the system wants a rationale
 * for any permission, it reports previously rejected. Otherwise it stores its callback under the
 * permission set and launches the system dialog. The result handler then finds the stored callback
 * whose set equals the returned keys, calls it and removes it.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object PermissionHelper {
    /**
     * Both location permissions are requested together, so a request counts as granted only when
     * coarse and fine are both held.
     */
    val locationPermissions: Set<String> =
        setOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    val notificationPermissions: Set<String> =
        setOf(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Maps each permission to whether it is currently granted, without requesting anything.
     */
    fun Context.checkPermissionStates(permissions: Set<String>): Map<String, Boolean> =
        permissions.associateWith { permission ->
            ContextCompat.checkSelfPermission(
                this,
                permission,
            ) == PackageManager.PERMISSION_GRANTED
        }

    fun ActivityResultCaller.registerForPermissionResults(): ActivityResultLauncher<Array<String>> {
        return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            with(this as PermissionRequestHost) {
                // A result is matched by comparing its key set with the requested set. A dialog
                // for coarse and fine location therefore only matches an entry stored under
                // exactly those two permissions.
                pendingRequests.forEach { (permissions, callback) ->
                    if (result.keys == permissions) {
                        // Any denied entry rejects the whole request; with coarse granted and fine
                        // denied, onRejected runs.
                        if (permissions.all { result[it] == true }) {
                            callback.onGranted()
                        } else {
                            callback.onRejected()
                        }
                        pendingRequests.remove(permissions)
                    }
                }
            }
        }
    }

    fun Activity.requestPermissionsFromActivity(
        permissions: Set<String>,
        onRejected: () -> Unit = {},
        onPreviouslyRejected: () -> Unit = {},
        onGranted: () -> Unit = {},
    ) {
        // The activity serves as registry, context and host, so it must implement both
        // ActivityResultCaller and PermissionRequestHost.
        requestWithCallbacks(
            registry = this as ActivityResultCaller,
            context = this,
            launcher = (this as PermissionRequestHost).permissionLauncher,
            rationaleCheck = this::shouldShowRequestPermissionRationale,
            permissions = permissions,
            onRejected = onRejected,
            onPreviouslyRejected = onPreviouslyRejected,
            onGranted = onGranted,
        )
    }

    /**
     * The same request for callers that pass the activity; a null callback does nothing.
     */
    @JvmName("requestPermissionsForActivity")
    fun requestPermissionsFromActivity(
        activity: Activity,
        permissions: Set<String>,
        permissionDenied: (() -> Unit)? = null,
        permissionRationalDenied: (() -> Unit)? = null,
        permissionGranted: (() -> Unit)? = null,
    ) {
        activity.requestPermissionsFromActivity(
            permissions,
            onRejected = { permissionDenied?.invoke() },
            onPreviouslyRejected = { permissionRationalDenied?.invoke() },
            onGranted = { permissionGranted?.invoke() },
        )
    }

    fun Fragment.requestPermissionsFromFragment(
        permissions: Set<String>,
        onRejected: () -> Unit = {},
        onPreviouslyRejected: () -> Unit = {},
        onGranted: () -> Unit = {},
    ) {
        // requireContext throws if the fragment is not attached, so this must be called while the
        // fragment is attached.
        requestWithCallbacks(
            registry = this,
            context = requireContext(),
            launcher = (this as PermissionRequestHost).permissionLauncher,
            rationaleCheck = this::shouldShowRequestPermissionRationale,
            permissions = permissions,
            onRejected = onRejected,
            onPreviouslyRejected = onPreviouslyRejected,
            onGranted = onGranted,
        )
    }

    private fun requestWithCallbacks(
        registry: ActivityResultCaller,
        context: Context,
        launcher: ActivityResultLauncher<Array<String>>,
        rationaleCheck: (String) -> Boolean,
        permissions: Set<String>,
        onRejected: () -> Unit,
        onPreviouslyRejected: () -> Unit,
        onGranted: () -> Unit,
    ) {
        requestPermissionsIfNeeded(
            registry,
            context,
            launcher,
            rationaleCheck,
            permissions,
            PermissionResultCallbacks(onGranted, onRejected, onPreviouslyRejected),
        )
    }

    private fun requestPermissionsIfNeeded(
        registry: ActivityResultCaller,
        context: Context,
        launcher: ActivityResultLauncher<Array<String>>,
        rationaleCheck: (String) -> Boolean,
        permissions: Set<String>,
        callback: PermissionCallback,
    ) {
        // An empty set passes all() and is reported as granted without showing a dialog.
        permissions.all { permission ->
            ContextCompat.checkSelfPermission(
                context,
                permission,
            ) == PackageManager.PERMISSION_GRANTED
        }.also { hasRequestedPermissions ->
            if (!hasRequestedPermissions) {
                // A rationale for any single permission diverts the whole request to
                // onPreviouslyRejected, and no dialog is launched.
                val showRationale = permissions.any { permission ->
                    rationaleCheck(permission)
                }
                if (showRationale) {
                    callback.onPreviouslyRejected()
                } else {
                    with(registry as PermissionRequestHost) {
                        // The callback is stored before launching so the result handler can find
                        // it. A second request for the same set overwrites the first callback.
                        pendingRequests[permissions] = callback
                        launcher.launch(permissions.toTypedArray())
                    }
                }
            } else {
                callback.onGranted()
            }
        }
    }

    private class PermissionResultCallbacks(
        private val grantedAction: () -> Unit,
        private val rejectedAction: () -> Unit,
        private val previouslyRejectedAction: () -> Unit,
    ) : PermissionCallback {
        override fun onGranted() {
            // The interface defaults are empty, so these super calls add nothing before the
            // supplied lambda runs.
            super.onGranted()
            grantedAction()
        }

        override fun onRejected() {
            super.onRejected()
            rejectedAction()
        }

        override fun onPreviouslyRejected() {
            super.onPreviouslyRejected()
            previouslyRejectedAction()
        }
    }

    interface PermissionCallback {
        fun onGranted() {}
        fun onRejected() {}
        fun onPreviouslyRejected() {}
    }

    /**
     * A host holds the launcher, registered up front, and the map of callbacks waiting for
     * results, keyed by the requested permission set.
     */
    interface PermissionRequestHost {
        val permissionLauncher: ActivityResultLauncher<Array<String>>
        val pendingRequests: MutableMap<Set<String>, PermissionCallback>
    }
}
