/*
 * Wraps Firebase messaging for one app configuration. initialize builds the default Firebase app
 * from the constructor's ids and key. The topic methods call initialize first while the flag is
 * false. All suspend methods await their Firebase tasks, so they must run in a coroutine, and a
 * failed task reaches the caller as an exception.
 */
package app.messaging

import android.content.Context
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import logging.Logger
import kotlinx.coroutines.tasks.await

class PushService(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    private val messagingSenderId: String,
    private val projectId: String
) {
    init {
        Logger.logger.log("init")
    }

    /**
     * Set only by initialize and never cleared, including by deleteToken2, so later topic calls
     * skip initialization.
     */
    private var initialized: Boolean = false

    /**
     * Deletes the messaging token and then the installation. Unlike the topic methods, it does not
     * call initialize, so it relies on the default app already existing.
     */
    suspend fun deleteToken2() {
        FirebaseApp.getInstance().get(FirebaseMessaging::class.java).deleteToken().await()
        FirebaseInstallations.getInstance().delete().await()
    }

    // Sets up the app from the given options and logs the current token.
    fun initialize() {
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder()
                .setApplicationId(appId)
                .setApiKey(appKey)
                .setGcmSenderId(messagingSenderId)
                .setProjectId(projectId)
                .build()
        )

        // The token arrives asynchronously, so initialize returns before it is logged. Only
        // success is logged here.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener {
                Logger.logger.log("$projectId: $it")
            }

        initialized = true
    }

    suspend fun subscribeToTopic2(topic: String) {
        if (!initialized) {
            initialize()
        }
        FirebaseApp.getInstance().get(FirebaseMessaging::class.java).subscribeToTopic(topic).await()
    }

    suspend fun unsubscribeFromTopic2(topic: String) {
        if (!initialized) {
            initialize()
        }
        FirebaseApp.getInstance().get(FirebaseMessaging::class.java).unsubscribeFromTopic(topic).await()
    }
}
