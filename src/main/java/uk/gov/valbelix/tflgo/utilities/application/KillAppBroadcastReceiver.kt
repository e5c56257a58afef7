/*
 * Logs the broadcast, then kills the current process by its own pid, so nothing after killProcess
 * runs.
 */
package uk.gov.valbelix.tflgo.utilities.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import logging.Logger

class KillAppBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        Logger.log("Received KILL_APP broadcast!")
        Process.killProcess(Process.myPid())
    }
}
