/*
 * Deletes the push token when the broadcast arrives and, only if that succeeds, clears all of the
 * app's user data through ActivityManager. The work runs on an IO coroutine. goAsync keeps the
 * broadcast open after onReceive returns, and the finally block closes it whether deletion
 * succeeds or throws.
 */
package uk.gov.valbelix.tflgo.utilities.application

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat.getSystemService
import di.DiBroadcastReceiver
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.messaging.PushService

class DeleteFirebaseBroadcastReceiver : DiBroadcastReceiver() {

    @Inject
    lateinit var firebaseService: PushService

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        // goAsync must be called before onReceive returns. Without the finish in the finally
        // block, the broadcast would stay pending.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                firebaseService.deleteToken2()
                Logger.log("Firebase installation deletion successful!")
                // Reached only when deleteToken2 did not throw, so a failed deletion leaves user
                // data in place.
                val activityManager = getSystemService(context, ActivityManager::class.java)
                activityManager?.clearApplicationUserData()
            } catch (e: Exception) {
                Logger.log("Firebase installation deletion failed: ${e.message}")
            } finally {
                pendingResult.finish() // Mark broadcast as completed
            }
        }
    }
}
